/*
 * Carries an SSOLogoutedLog record through Spring event publishing, storing it as the event source
 * and in a field the getter and toString read.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.SSOLogoutedLog;

import org.springframework.context.ApplicationEvent;

public class SSOLogoutedLogEvent extends ApplicationEvent {

    /**
     * Fixed serialization id; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = -189917346009461737L;

    private SSOLogoutedLog ssoLogoutedLog;
    
    public SSOLogoutedLogEvent(SSOLogoutedLog ssoLogoutedLog) {
        super(ssoLogoutedLog);
        this.ssoLogoutedLog = ssoLogoutedLog;
    }

    @Override
    public String toString() {
       return "SSOLogoutedLogEvent(ssoLogoutedLog=" + this.getSsoLogoutedLog() + ")";
    }

    public SSOLogoutedLog getSsoLogoutedLog() {
        return ssoLogoutedLog;
    }
}
