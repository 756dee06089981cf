/*
 * Logs Spring Security authentication results at debug level: one method receives success events,
 * the other any failure event, and neither changes state or does anything beyond writing the event
 * to the log.
 */
package com.mirario.institute.admin.center.zuul.login.event.listener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.security.authentication.event.AbstractAuthenticationFailureEvent;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;

public class AuthenticationEventListener {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationEventListener.class);

    @Async
    @EventListener
    public void handleAuthenticationSuccessEvent(AuthenticationSuccessEvent event) {
        log.debug("handleAuthenticationSuccessEvent event is {}", event);
    }

    @Async
    @EventListener
    public void handleAuthenticationFailureEvent(AbstractAuthenticationFailureEvent event) {
        log.debug("handleAuthenticationFailureEvent event is {}", event);
    }

}
