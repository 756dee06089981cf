/*
 * Spring application event that carries the id of a service ticket whose Redis entry has expired.
 * CasServerTicketEventListener publishes it with itself as the source.
 */
package com.mirario.institute.cas.site.ticket.event;

import org.apereo.cas.support.events.AbstractCasEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasServerServiceTicketExpiredEvent extends AbstractCasEvent {
    private static final Logger log = LoggerFactory.getLogger(CasServerServiceTicketExpiredEvent.class);
    private static final long serialVersionUID = 2563563366559014272L;
    
    /**
     * Holds the Redis key id exactly as it was decoded, including its "ST" prefix.
     */
    private final String serviceTicketId;
    
    public CasServerServiceTicketExpiredEvent(Object source, String serviceTicketId) {
        super(source);
        this.serviceTicketId = serviceTicketId;
    }
    
    public String getServiceTicketId() {
        return this.serviceTicketId;
    }
    
    public String toString() {
        return "CasServerServiceTicketExpiredEvent(serviceTicketId=" + this.getServiceTicketId() + ")";
    }
}
