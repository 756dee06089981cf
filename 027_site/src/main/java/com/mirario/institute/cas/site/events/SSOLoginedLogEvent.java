/*
 * Publishes an SSOLoginedLog record as a Spring application event; listeners read it back through
 * the getter, and toString embeds the record's own text.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.SSOLoginedLog;

import org.springframework.context.ApplicationEvent;

public class SSOLoginedLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -3480714302288160192L;

    private SSOLoginedLog ssoLoginedLog;

    /**
     * The record doubles as the EventObject source, which must not be null.
     */
    public SSOLoginedLogEvent(SSOLoginedLog ssoLoginedLog) {
        super(ssoLoginedLog);
        this.ssoLoginedLog = ssoLoginedLog;
    }

    @Override
    public String toString() {
       return "SSOLoginedLogEvent(ssoLoginedLog=" + this.getSsoLoginedLog() + ")";
    }

    public SSOLoginedLog getSsoLoginedLog() {
        return ssoLoginedLog;
    }
}
