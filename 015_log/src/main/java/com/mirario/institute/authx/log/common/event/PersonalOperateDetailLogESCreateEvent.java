/*
 * Spring application event carrying one personal operate detail log, stored as a String and
 * returned unchanged by its getter.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class PersonalOperateDetailLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 9026847888676339610L;
    private final String personalOperateDetailLog;

    public PersonalOperateDetailLogESCreateEvent(String personalOperateDetailLog) {
        // super keeps the String as the event source and rejects null.
        super(personalOperateDetailLog);
        this.personalOperateDetailLog = personalOperateDetailLog;
    }

    public String getPersonalOperateDetailLog() {
        return personalOperateDetailLog;
    }
}
