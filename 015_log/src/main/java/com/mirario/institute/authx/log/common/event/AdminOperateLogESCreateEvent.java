/*
 * Spring application event that carries one admin operate log as a String, which listeners read
 * through getAdminOperateLog.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class AdminOperateLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 9149744581429163098L;
    private final String adminOperateLog;

    public AdminOperateLogESCreateEvent(String adminOperateLog) {
        // Because the log is used as the event source as well, null is refused.
        super(adminOperateLog);
        this.adminOperateLog = adminOperateLog;
    }

    public String getAdminOperateLog() {
        return adminOperateLog;
    }
}
