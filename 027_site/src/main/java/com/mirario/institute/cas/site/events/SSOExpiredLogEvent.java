/*
 * Wraps an SSOExpiredLog record as a Spring application event, using the record as the source and
 * returning it unchanged from the getter and inside toString.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.SSOExpiredLog;

import org.springframework.context.ApplicationEvent;

public class SSOExpiredLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -189917346009461737L;

    private SSOExpiredLog ssoExpiredLog;
    
    /**
     * A null record fails in the super call with IllegalArgumentException.
     */
    public SSOExpiredLogEvent(SSOExpiredLog ssoExpiredLog) {
        super(ssoExpiredLog);
        this.ssoExpiredLog = ssoExpiredLog;
    }

    @Override
    public String toString() {
       return "SSOExpiredLogEvent(ssoExpiredLog=" + this.getSsoExpiredLog() + ")";
    }

    public SSOExpiredLog getSsoExpiredLog() {
        return ssoExpiredLog;
    }
}
