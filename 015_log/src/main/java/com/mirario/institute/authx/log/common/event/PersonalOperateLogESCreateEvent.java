/*
 * Spring application event holding one personal operate log String for its listeners.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class PersonalOperateLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = -5951625523184532654L;
    private final String personalOperateLog;

    public PersonalOperateLogESCreateEvent(String personalOperateLog) {
        // The String is passed up as the source, so null throws IllegalArgumentException.
        super(personalOperateLog);
        this.personalOperateLog = personalOperateLog;
    }

    public String getPersonalOperateLog() {
        return personalOperateLog;
    }
}
