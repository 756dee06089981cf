/*
 * Carries an AuthenticationFailed payload as a Spring application event; the same object is the
 * event source and the value the getter and toString expose.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationFailed;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class AuthenticationFailedEvent extends ApplicationEvent {

    private static final long serialVersionUID = -6268832436083748286L;

    private AuthenticationFailed authenticationFailed;

    /**
     * A null payload is rejected by EventObject with IllegalArgumentException, since it becomes
     * the source.
     */
    public AuthenticationFailedEvent(AuthenticationFailed authenticationFailed) {
        super(authenticationFailed);
        this.authenticationFailed = authenticationFailed;
    }

    @Override
    public String toString() {
        return "AuthenticationFailedEvent(authenticationFailed=" + this.getAuthenticationFailed() + ")";
    }

    public AuthenticationFailed getAuthenticationFailed() {
        return authenticationFailed;
    }
}
