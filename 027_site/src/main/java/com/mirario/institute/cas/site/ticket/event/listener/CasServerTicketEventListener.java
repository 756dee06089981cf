/*
 * Turns Spring Data Redis key-expiry events into the site's own ticket events. It filters on the
 * CAS_TICKET keyspace, decodes the key id, and uses the id's prefix to pick which event to publish
 * through the injected ApplicationEventPublisher.
 */
package com.mirario.institute.cas.site.ticket.event.listener;

import com.mirario.institute.cas.site.ticket.event.CasServerServiceTicketExpiredEvent;
import com.mirario.institute.cas.site.ticket.event.CasServerTicketGrantedTicketExpiredEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.redis.core.RedisKeyExpiredEvent;

public class CasServerTicketEventListener {
    private static final Logger log = LoggerFactory.getLogger(CasServerTicketEventListener.class);
    
    private @Autowired ApplicationEventPublisher applicationEventPublisher;
    
    @EventListener
    public void handleRedisKeyExpiredEvent(RedisKeyExpiredEvent event) {
        log.debug("handleRedisKeyExpiredEvent, event is {}", event.toString());
        
        // Keys in other keyspaces are ignored.
        if ("CAS_TICKET".equals(event.getKeyspace())) {
            // Decodes the id bytes with the platform default charset.
            String id = new String(event.getId());
            Object value = event.getValue();
            log.debug("handleRedisKeyExpiredEvent, CAS_TICKET, id is {}, value is {}", id, value);
            
            // A "TGT…" id does not start with "ST", so the two branches cannot overlap. An id with
            // any other prefix publishes nothing.
            if (id.startsWith("ST")) { // ServiceTicket
                String serviceTicketId = id;
                applicationEventPublisher.publishEvent(
                        new CasServerServiceTicketExpiredEvent(this, serviceTicketId));
            } else if (id.startsWith("TGT")) { // TicketGrantedTicket
                String ticketGrantingTicketId = id;
                applicationEventPublisher.publishEvent(
                        new CasServerTicketGrantedTicketExpiredEvent(this, ticketGrantingTicketId));
            }
        }
    }
}
