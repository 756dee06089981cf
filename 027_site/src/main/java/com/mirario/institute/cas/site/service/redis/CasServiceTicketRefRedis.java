/*
 * Keeps CasServiceTicketRef records in Redis, keyed by a fixed prefix plus the service ticket ID,
 * and reads, writes and expires them through RedisUtils wrapped around the injected RedisTemplate.
 * The load method returns null for a null or empty ID. The set and delete methods return false for
 * an empty ID, or when the Redis call throws, in which case they log the message. Separately, a
 * static multimap holds DeferredResult objects per ticket, and sendDeferredResult completes every
 * one waiting on a ticket with the same JSON error body.
 */
package com.mirario.institute.cas.site.service.redis;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.service.CasServiceTicketRef;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.context.request.async.DeferredResult;

public class CasServiceTicketRefRedis {
	
	private static final Logger log = LoggerFactory.getLogger(CasServiceTicketRefRedis.class);
	
    public static final String SERVICE_TICKET_REF_PREFIX = "CAS_SERVER_SERVICE_TICKET_REF:st:";
    
    @Autowired
    private RedisTemplate<String, CasServiceTicketRef> casServiceTicketRefRedisTemplate;
    
    /**
     * Plain concatenation: the ID "ST-1" becomes SERVICE_TICKET_REF_PREFIX followed by "ST-1", so
     * load, set and delete all address the same key for one ticket.
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }
    
    /**
     * Returns whatever RedisUtils reads for the key. Null or empty IDs short-circuit to null
     * without touching Redis.
     */
    public CasServiceTicketRef loadByServiceTicket(String serviceTicketId) {
    	
    	if (serviceTicketId == null || serviceTicketId.isEmpty()) {
    		return null;
    	}
        String redisKey = getRedisKey(SERVICE_TICKET_REF_PREFIX, serviceTicketId);
        
        CasServiceTicketRef casServiceTicketRef = RedisUtils.redisTemplate(casServiceTicketRefRedisTemplate)
        		.getValue(redisKey);
        
        return casServiceTicketRef;
    }
    
    /**
     * expireTime is passed straight to RedisUtils setValue with the key and object. True means
     * only that no exception was thrown.
     */
    public boolean setByServiceTicket(CasServiceTicketRef casServiceTicketRef, Long expireTime) {
    	if (casServiceTicketRef.getServiceTicketId() == null || casServiceTicketRef.getServiceTicketId().isEmpty()) {
    		return false;
    	}
    	String redisKey = getRedisKey(SERVICE_TICKET_REF_PREFIX, casServiceTicketRef.getServiceTicketId());
    	boolean result = false;
    	try {
    		RedisUtils.redisTemplate(casServiceTicketRefRedisTemplate)
    			.setValue(redisKey, expireTime, casServiceTicketRef);
    		result = true;
    	} catch (Exception e) {
    		log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
    	}
    	return result;
    }
    
    /**
     * Goes through RedisUtils expireValue rather than a separate delete call, and reports true
     * whenever that call does not throw.
     */
    public boolean delByServiceTicket(String serviceTicketId) {
    	if (serviceTicketId == null || serviceTicketId.isEmpty()) {
    		return false;
    	}
    	String redisKey = getRedisKey(SERVICE_TICKET_REF_PREFIX, serviceTicketId);
    	boolean result = false;
    	try {
    		RedisUtils.redisTemplate(casServiceTicketRefRedisTemplate).expireValue(redisKey);
    		result = true;
    	} catch (Exception e) {
    		log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
    	}
    	return result;
    }
    
    /**
     * Static, so every instance shares these waiters. The synchronized wrapper locks each single
     * map call, and HashMultimap keeps one copy of a given DeferredResult per ticket.
     */
    public static volatile Multimap<String, DeferredResult<String>> watchRequests = 
    		Multimaps.synchronizedMultimap(HashMultimap.<String, DeferredResult<String>>create());
    
    public void sendDeferredResult(String ticket) {
        
        if (watchRequests.containsKey(ticket)) {
        	
        	// isAlive is false at this point, so whenever the ticket has waiters the error body is
        	// sent.
        	boolean isAlive = false;
        	if (!isAlive) {
                JSONObject jsonResult = new JSONObject();
                JSONObject error = new JSONObject();
                error.put("error", "已过期");
                jsonResult.put("code", -1);
                jsonResult.put("message", "已过期");
                jsonResult.put("error", error);
        		// Serializes to an object with "code" -1, a "message" string and a nested "error"
        		// object carrying the same text.
        		String json = jsonResult.toJSONString();
        		Collection<DeferredResult<String>> deferredResults = watchRequests.get(ticket);
        		// Each waiter gets the identical string. Entries stay in watchRequests after being
        		// completed here.
        		for (DeferredResult<String> deferredResult : deferredResults) {
        			deferredResult.setResult(json);
        		}
        	}
        }
    }
}
