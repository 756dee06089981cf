/*
 * Create-type Spring application event carrying one online log String.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class OnlineLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = -3787018084273723450L;
    private final String onlineLog;

    public OnlineLogESCreateEvent(String onlineLog) {
        // The log is also the event source, so it must not be null.
        super(onlineLog);
        this.onlineLog = onlineLog;
    }

    public String getOnlineLog() {
        return onlineLog;
    }
}
