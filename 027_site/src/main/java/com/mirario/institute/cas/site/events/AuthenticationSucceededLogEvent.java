/*
 * Carries an AuthenticationSucceededLog record through Spring's event publishing as an
 * ApplicationEvent whose source is that record, with a getter and toString giving it back to
 * listeners.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.AuthenticationSucceededLog;

import org.springframework.context.ApplicationEvent;

public class AuthenticationSucceededLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -6268832436083748286L;

    private AuthenticationSucceededLog authenticationSucceededLog;

    /**
     * Spring stamps the creation time in the super call; a null record throws
     * IllegalArgumentException there.
     */
    public AuthenticationSucceededLogEvent(AuthenticationSucceededLog authenticationSucceededLog) {
        super(authenticationSucceededLog);
        this.authenticationSucceededLog = authenticationSucceededLog;
    }

    @Override
    public String toString() {
       return "AuthenticationSucceededLogEvent(authenticationSucceededLog=" + this.getAuthenticationSucceededLog() + ")";
    }

    public AuthenticationSucceededLog getAuthenticationSucceededLog() {
        return authenticationSucceededLog;
    }
}
