/*
 * Keeps Redis references to service tickets in step with the CAS ticket lifecycle by reacting to
 * three Spring events. When a service ticket is validated, it stores the ticket id, its
 * ticket-granting ticket id, the username and any idToken attribute, with an expiry taken from the
 * ticket-granting ticket's policy. When a ticket-granting ticket is destroyed, it deletes the
 * reference for each service ticket id in that ticket's services map. If the remote reports swgw
 * enabled, it first blacklists the stored idToken. When a reference key expires, it passes the
 * ticket id to sendDeferredResult.
 */
package com.mirario.institute.cas.site.service.event.listener;

import com.mirario.institute.cas.site.service.CasServiceTicketRef;
import com.mirario.institute.cas.site.service.redis.CasServiceTicketRefRedis;
import com.mirario.institute.cas.site.swgw.remote.IdTokenBlacklistAdminRemote;

import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.support.events.ticket.CasServiceTicketValidatedEvent;
import org.apereo.cas.support.events.ticket.CasTicketGrantingTicketDestroyedEvent;
import org.apereo.cas.ticket.Ticket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.data.redis.core.RedisKeyExpiredEvent;

public class CasServiceTicketEventListener {

    private static final Logger log = LoggerFactory.getLogger(CasServiceTicketEventListener.class);
    
    /**
     * These collaborators are field-injected, so they stay null unless Spring creates the
     * instance.
     */
    @Autowired
    private CasServiceTicketRefRedis casServiceTicketRefRedis;
    
    @Autowired
    private IdTokenBlacklistAdminRemote idTokenBlacklistAdminRemote;
	
    /**
     * When a ticketGrantingTicket is destroyed, removes the stored reference of each of its serviceTickets;
     * if swgw is enabled, the idToken of each reference is added to the blacklist first.
     * @param event
     */
    @EventListener
    public void handleCasTicketGrantingTicketDestroyedEvent(final CasTicketGrantingTicketDestroyedEvent event) {
        log.debug("handleCasTicketGrantingTicketDestroyedEvent: {}", event);
        //retrieve a list of all services within which the TGT was generated of this specific duration of the SSO session.
        try {
        	// One try wraps the whole loop, so an exception on any service ticket skips the
        	// remaining ones, and the error is only printed.
        	String ticketGrantingTicketId = event.getTicketGrantingTicket().getId();
            for (String serviceTicketId : event.getTicketGrantingTicket().getServices().keySet()) {
            	// The check runs on every iteration, before any load, so nothing is read from
            	// Redis for blacklisting when swgw is off.
            	if (idTokenBlacklistAdminRemote.isSwgwEnabled()) {
            		log.debug("swgw is enabled, try add to blacklist.");
            		CasServiceTicketRef casServiceTicketRef = casServiceTicketRefRedis.loadByServiceTicket(serviceTicketId);
            		if (casServiceTicketRef != null && casServiceTicketRef.getIdToken() != null) {
		            	String idToken = casServiceTicketRef.getIdToken();
		            	log.debug("getIdToken, idToken found");
	            		idTokenBlacklistAdminRemote.add(idToken);
            		}
            	}
	        	// This runs after the blacklist step because deleting first would lose the stored
	        	// idToken. It runs whether or not swgw is enabled.
	        	casServiceTicketRefRedis.delByServiceTicket(serviceTicketId);
	        	log.debug("delByServiceTicket, ticketGrantingTicketId is {}, serviceTicketId is {}", ticketGrantingTicketId, serviceTicketId);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // after the client has validated the ServiceTicket
    @EventListener
    public void handleCasServiceTicketValidatedEvent(final CasServiceTicketValidatedEvent event) {
        log.debug("handleCasServiceTicketValidatedEvent: {}", event);
        try {
        	Authentication authentication = event.getServiceTicket().getTicketGrantingTicket().getAuthentication();
            String username = authentication.getPrincipal().getId();
            
            String ticketGrantingTicketId = event.getServiceTicket().getTicketGrantingTicket().getId();
            String serviceTicketId = event.getServiceTicket().getId();
            
            // The int from getTimeout is widened to long. The expiry follows the ticket-granting
            // ticket's policy, not the service ticket's own.
            long expireTime = getTimeout(event.getServiceTicket().getTicketGrantingTicket());
	        
	        CasServiceTicketRef casServiceTicketRef = new CasServiceTicketRef();
	        casServiceTicketRef.setServiceTicketId(serviceTicketId);
	        casServiceTicketRef.setTicketGrantingTicketId(ticketGrantingTicketId);
	        casServiceTicketRef.setUsername(username);
            // The idToken comes from the assertion's primary authentication, while the username
            // comes from the ticket-granting ticket's authentication. String.valueOf turns a key
            // that is present with a null value into the text "null".
            if (event.getAssertion().getPrimaryAuthentication().getPrincipal().getAttributes().containsKey("idToken")) {
            	String idToken = String.valueOf(event.getAssertion().getPrimaryAuthentication().getPrincipal().getAttributes().get("idToken"));
            	log.debug("setIdToken, idToken found");
            	casServiceTicketRef.setIdToken(idToken);
            }
	        casServiceTicketRefRedis.setByServiceTicket(casServiceTicketRef, expireTime);
            log.debug("setByServiceTicket, casServiceTicketRef is {}, expireTime is {}", casServiceTicketRef, expireTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Prefers time-to-idle and falls back to time-to-live only when the former is 0, then floors
     * the result at 1. For example, idle 0 with live 28800 gives 28800, and both 0 gives 1.
     * intValue keeps only the low 32 bits of larger values.
     */
    private static int getTimeout(Ticket ticket) {
	    int ttl = ticket.getExpirationPolicy().getTimeToIdle().intValue();
	    if (ttl == 0)
	      ttl = ticket.getExpirationPolicy().getTimeToLive().intValue();
	    if (ttl == 0)//at least
	      ttl = 1;
	    return ttl;
	}
    
    @EventListener
    public void handleRedisKeyExpiredEvent(final RedisKeyExpiredEvent<?> event) {
    	log.debug("handleRedisKeyExpiredEvent, event is {}", event.toString());
    	// Only expirations in this keyspace are handled; other expired keys that raise the same
    	// event are ignored.
    	if ("CAS_SERVER_SERVICE_TICKET_REF".equals(event.getKeyspace())) {
    		// The id arrives as bytes and is decoded with the platform default charset.
    		String id = new String(event.getId());
    		Object value = event.getValue();
        	log.debug("handleRedisKeyExpiredEvent, CAS_SERVER_SERVICE_TICKET_REF, id is {}, value is {}", id, value);
    		// Keys are expected as "st:" followed by the ticket id, so "st:ABC" yields "ABC". Ids
    		// without that prefix are skipped.
    		if (id.startsWith("st:")) {
    			String ticket = id.substring("st:".length());
    			log.debug("handleRedisKeyExpiredEvent, ticket is {}", ticket);
    			casServiceTicketRefRedis.sendDeferredResult(ticket);
            }
    	}
    }

}
