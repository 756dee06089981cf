/*
 * Spring application event that carries the id of a ticket-granting ticket whose Redis entry has
 * expired. CasServerTicketEventListener publishes it, so other components can react without
 * listening to Redis themselves.
 */
package com.mirario.institute.cas.site.ticket.event;

import org.apereo.cas.support.events.AbstractCasEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasServerTicketGrantedTicketExpiredEvent extends AbstractCasEvent {
    private static final Logger log = LoggerFactory.getLogger(CasServerTicketGrantedTicketExpiredEvent.class);
    private static final long serialVersionUID = 6790567285086005518L;
    
    /**
     * Holds the raw key id, which begins with "TGT", because the listener passes the id through
     * unchanged.
     */
    private final String ticketGrantingTicketId;
    
    public CasServerTicketGrantedTicketExpiredEvent(Object source, String ticketGrantingTicketId) {
        super(source);
        this.ticketGrantingTicketId = ticketGrantingTicketId;
    }
    
    public String getTicketGrantingTicketId() {
        return this.ticketGrantingTicketId;
    }
    
    public String toString() {
        return "CasServerTicketGrantedTicketExpiredEvent(ticketGrantingTicketId=" + this.getTicketGrantingTicketId() + ")";
    }
}
