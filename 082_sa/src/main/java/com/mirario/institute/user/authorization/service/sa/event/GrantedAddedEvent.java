/*
 * Wraps a GrantedAdded object in a Spring application event. That object serves both as the event
 * source and as the payload returned by getGrantedAdded.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.common.rabbitmq.events.GrantedAdded;

import org.springframework.context.ApplicationEvent;

public class GrantedAddedEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1693249551815175446L;

    private GrantedAdded grantedAdded;

    public GrantedAddedEvent(GrantedAdded grantedAdded) {
        // The source check rejects a null argument with IllegalArgumentException before the field
        // is assigned.
        super(grantedAdded);
        this.grantedAdded = grantedAdded;
    }

    public GrantedAdded getGrantedAdded() {
        return grantedAdded;
    }

}
