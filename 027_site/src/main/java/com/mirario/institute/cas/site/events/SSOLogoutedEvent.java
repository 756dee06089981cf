/*
 * Deprecated Spring application event holding an SSOLogouted payload as both its source and a
 * field returned by the getter and included in toString.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.SSOLogouted;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class SSOLogoutedEvent extends ApplicationEvent {

    private static final long serialVersionUID = -189917346009461737L;

    private SSOLogouted ssoLogouted;
    
    /**
     * Passing null throws IllegalArgumentException from EventObject.
     */
    public SSOLogoutedEvent(SSOLogouted ssoLogouted) {
        super(ssoLogouted);
        this.ssoLogouted = ssoLogouted;
    }

    @Override
    public String toString() {
       return "SSOLogoutedEvent(ssoLogouted=" + this.getSsoLogouted() + ")";
    }

    public SSOLogouted getSsoLogouted() {
        return ssoLogouted;
    }
}
