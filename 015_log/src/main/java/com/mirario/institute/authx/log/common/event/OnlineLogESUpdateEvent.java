/*
 * Update-type Spring application event carrying one online log String, with the same payload as
 * the create event.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class OnlineLogESUpdateEvent extends ApplicationEvent {

    private static final long serialVersionUID = -5056557582108620818L;
    private final String onlineLog;

    public OnlineLogESUpdateEvent(String onlineLog) {
        // A null log fails in the superclass constructor.
        super(onlineLog);
        this.onlineLog = onlineLog;
    }

    public String getOnlineLog() {
        return onlineLog;
    }
}
