/*
 * Spring application event carrying one admin operate detail log, held as a String.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class AdminOperateDetailLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1630300949980814211L;
    private final String adminOperateDetailLog;

    public AdminOperateDetailLogESCreateEvent(String adminOperateDetailLog) {
        // Passing the log as the source too means a null log is rejected with
        // IllegalArgumentException.
        super(adminOperateDetailLog);
        this.adminOperateDetailLog = adminOperateDetailLog;
    }

    public String getAdminOperateDetailLog() {
        return adminOperateDetailLog;
    }
}
