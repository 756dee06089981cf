/*
 * Publishes an AuthenticationFailedLog record as a Spring application event, holding it both as
 * the event source and in a field read back by the getter and toString.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.AuthenticationFailedLog;

import org.springframework.context.ApplicationEvent;

public class AuthenticationFailedLogEvent extends ApplicationEvent {

    /**
     * Fixed serialization id; changing it makes earlier serialized instances of this class fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6268832436083748286L;

    private AuthenticationFailedLog authenticationFailedLog;

    public AuthenticationFailedLogEvent(AuthenticationFailedLog authenticationFailedLog) {
        super(authenticationFailedLog);
        this.authenticationFailedLog = authenticationFailedLog;
    }

    @Override
    public String toString() {
        return "AuthenticationFailedLogEvent(authenticationFailedLog=" + this.getAuthenticationFailedLog() + ")";
    }

    public AuthenticationFailedLog getAuthenticationFailedLog() {
        return authenticationFailedLog;
    }
}
