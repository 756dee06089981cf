/*
 * Wraps a GrantedRemoved object in a Spring application event. The same object is the event source
 * and the payload returned by getGrantedRemoved.
 */
package com.mirario.institute.user.authorization.service.sa.event;

import com.mirario.institute.common.rabbitmq.events.GrantedRemoved;

import org.springframework.context.ApplicationEvent;

public class GrantedRemovedEvent extends ApplicationEvent {

    private static final long serialVersionUID = 549213003079962549L;

    private GrantedRemoved grantedRemoved;

    public GrantedRemovedEvent(GrantedRemoved grantedRemoved) {
        // A null argument is rejected here with IllegalArgumentException by the source check,
        // before the field is assigned.
        super(grantedRemoved);
        this.grantedRemoved = grantedRemoved;
    }

    public GrantedRemoved getGrantedRemoved() {
        return grantedRemoved;
    }

}
