/*
 * Spring application event that delivers one authentication log String to listeners.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class AuthenticationLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 2215378480332289889L;
    private final String authenticationLog;

    public AuthenticationLogESCreateEvent(String authenticationLog) {
        // Because the log doubles as the event source, a null log throws IllegalArgumentException
        // here.
        super(authenticationLog);
        this.authenticationLog = authenticationLog;
    }

    public String getAuthenticationLog() {
        return authenticationLog;
    }
}
