/*
 * Wraps an AuthenticationSucceeded payload in a Spring application event, marked deprecated so
 * each use draws a compiler warning; the payload is both the source and the field returned by the
 * getter.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationSucceeded;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class AuthenticationSucceededEvent extends ApplicationEvent {

    private static final long serialVersionUID = -6268832436083748286L;

    private AuthenticationSucceeded authenticationSucceeded;

    public AuthenticationSucceededEvent(AuthenticationSucceeded authenticationSucceeded) {
        super(authenticationSucceeded);
        this.authenticationSucceeded = authenticationSucceeded;
    }

    @Override
    public String toString() {
       // Concatenation calls the payload's own toString, so its format decides this output.
       return "AuthenticationSucceededEvent(authenticationSucceeded=" + this.getAuthenticationSucceeded() + ")";
    }

    public AuthenticationSucceeded getAuthenticationSucceeded() {
        return authenticationSucceeded;
    }
}
