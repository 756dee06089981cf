/*
 * Reports whether a given user still holds a live single sign-on session, for callers that send a
 * service ticket and a username, possibly from another origin. Both endpoints find the
 * ticket-granting ticket the same way: first from the request's cookie through the ticket
 * registry, then by looking up the service ticket in the Redis reference store and fetching the
 * ticket it references from the registry. userOnlineDetect answers at once, as JSON or JSONP.
 * detect is a long poll: it parks a DeferredResult in the shared static watchRequests map, keyed
 * by ticket, and completes at once only on an error, so a live session keeps the request open
 * until a result is set through that map or the timeout passes.
 */
package com.mirario.institute.cas.site.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.service.CasServiceTicketRef;
import com.mirario.institute.cas.site.service.redis.CasServiceTicketRefRedis;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.CookieUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.async.DeferredResult;

@Controller("userOnlineDetectController")
public class UserOnlineDetectController {

	private static final Logger log = LoggerFactory.getLogger(UserOnlineDetectController.class);
	
	/**
	 * Maps a service ticket to the id of the ticket-granting ticket it was issued under; used as
	 * the fallback when the cookie yields no ticket.
	 */
	private final CasServiceTicketRefRedis casServiceTicketRefRedis;
	private final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator;
	private final TicketRegistry ticketRegistry;
	
    /**
     * Milliseconds a detect long poll stays open, 10000 when the property is unset; passed
     * straight to the DeferredResult constructor.
     */
    @Value("${cas-server-site.login.security.detect.timeout:10000}")
    private Long timeout;
	
    @RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/login/userOnlineDetect")
    @ResponseBody
    public String userOnlineDetect(@RequestParam(name="ticket", required=true) String ticket,
    		@RequestParam(name="username", required=true) String username,
    		@RequestParam(name="callback", required=false) String callback,
    		HttpServletRequest request, HttpServletResponse response) {
    	
    	
    	// When the request carries an Origin header, that origin is echoed back with credentials
    	// allowed, so a page on that origin can read the answer while its cookies are sent;
    	// without Origin no CORS headers are set.
    	String origin = request.getHeader("Origin");
    	
    	System.out.println("UserOnlineDetectController.userOnlineDetect origin: "+origin);
    	
    	if(StringUtils.isNotBlank(origin)) {
    		
    		response.setHeader("Access-Control-Allow-Origin", origin);
    		response.setHeader("Access-Control-Allow-Methods", "GET,POST");
    		response.setHeader("Access-Control-Allow-Headers", "*");
    		response.setHeader("Access-Control-Allow-Credentials", "true");
    		
    	}
    	
    	JSONObject jsonResult = new JSONObject();
    	
    	// required=true already rejects a missing parameter, so these checks catch values that are
    	// present but blank, such as ticket=" "; both give code -1.
    	if(StringUtils.isBlank(ticket)) {
    		JSONObject error = new JSONObject();
    		error.put("error", "请求不合法（ticket error）");
    		
    		jsonResult.put("code", -1);
    		jsonResult.put("message", "请求不合法");
    		jsonResult.put("error", error);
    	}else if(StringUtils.isBlank(username)) {
    		JSONObject error = new JSONObject();
    		error.put("error", "请求不合法（username error）");
    		
    		jsonResult.put("code", -1);
    		jsonResult.put("message", "请求不合法");
    		jsonResult.put("error", error);
    	}else {
    		TicketGrantingTicket tgt = null;
    		
        	// tgt is always null at this point, so the cookie lookup always runs first and the
        	// browser's own SSO cookie takes priority over the ticket passed in.
        	if(tgt==null) {
        		tgt = CookieUtils.getTicketGrantingTicketFromRequest(
        				ticketGrantingTicketCookieGenerator, ticketRegistry, request);
        		
        		if(tgt!=null) {
        			log.debug("retrieve tgt {} from cookie.", tgt.getId());
        		}
        	}
        	
        	// Fallback when no cookie gives a ticket: the service ticket maps to a ticket-granting
        	// ticket id, which must still exist in the registry; a missing mapping or a registry
        	// miss leaves tgt null and ends in the not-logged-in answer.
        	if(tgt==null) {
        		CasServiceTicketRef casServiceTicketRef = casServiceTicketRefRedis.loadByServiceTicket(ticket);
        		
        		if(casServiceTicketRef!=null) {
        			String ticketGrantingTicketId = casServiceTicketRef.getTicketGrantingTicketId();
        			
        			tgt = (TicketGrantingTicket) ticketRegistry.getTicket(ticketGrantingTicketId, TicketGrantingTicket.class);
        			
        			if(tgt!=null) {
        				log.debug("retrieve tgt {} from redis by ticket {}.", tgt.getId(), ticket);
        			}
        		}
        	}
        	
        	if(tgt!=null) {
        		
        		log.debug("retrieve tgt {}", tgt);
        		
        		// An expired ticket is reported as an error even when the username would match.
        		if(tgt.isExpired()) {
        			
        			JSONObject error = new JSONObject();
            		error.put("error", "已过期");
            		
            		jsonResult.put("code", -1);
            		jsonResult.put("message", "已过期");
            		jsonResult.put("error", error);
        		}else {
        			// Exact, case-sensitive comparison of the requested username with the
        			// principal id; a live session that belongs to someone else gets the same code
        			// -1 answer as no session at all.
        			boolean isAlive = username.equals(tgt.getAuthentication().getPrincipal().getId());
        			
        			if(isAlive){
        				
        				JSONObject data = new JSONObject();
                		data.put("isAlive", isAlive);
                		
        				jsonResult.put("code", 0);
                		jsonResult.put("message", "已登录");
                		jsonResult.put("data", data);
        			}else {
        				
        				JSONObject error = new JSONObject();
	            		error.put("error", "未登录或已注销");
	            		
	            		jsonResult.put("code", -1);
	            		jsonResult.put("message", "未登录或已注销");
	            		jsonResult.put("error", error);
        			}
        		}
        		
        		
        	}else {
        		
        		JSONObject error = new JSONObject();
        		error.put("error", "未登录或已注销");
        		
        		jsonResult.put("code", -1);
        		jsonResult.put("message", "未登录或已注销");
        		jsonResult.put("error", error);
        	}
    	}
    	
    	// For callback "cb" the body becomes cb({...}); with any other callback, or none, the bare
    	// JSON is returned.
    	String json = jsonResult.toJSONString();
    	
    	// only plain identifiers are accepted as JSONP callback names
    	if(callback!=null && callback.matches("[\\w$.]+")) {
    		return callback+"("+json+");";
    	}else {
    		return json;
    	}
    }
	
	
    /**
     * Long-poll variant: it validates the request and finds the session exactly as
     * userOnlineDetect does, but a live session for the matching user produces no immediate
     * result.
     */
    @RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/login/detect")
    @ResponseBody
    public DeferredResult<String> detect(@RequestParam(name="ticket", required=true) String ticket,
    		@RequestParam(name="username", required=true) String username,
    		HttpServletRequest request, HttpServletResponse response) {
    	
    	
    	String origin = request.getHeader("Origin");
    	
    	System.out.println("UserOnlineDetectController.detect origin: "+origin);
    	
    	if(StringUtils.isNotBlank(origin)) {
    		
    		response.setHeader("Access-Control-Allow-Origin", origin);
    		response.setHeader("Access-Control-Allow-Methods", "GET,POST");
    		response.setHeader("Access-Control-Allow-Headers", "*");
    		response.setHeader("Access-Control-Allow-Credentials", "true");
    		
    	}
    	
    	// The result is registered before validation, so requests that fail straight away also
    	// pass through the map; their completion callback removes them again.
    	DeferredResult<String> deferredResult = new DeferredResult<String>(timeout);
		
		deferredResult.onCompletion(new Runnable() {
			public void run() {
				// remove(key, value) drops the entry only while it still points at this
				// DeferredResult, so a newer poll for the same ticket that replaced it is left in
				// place.
				CasServiceTicketRefRedis.watchRequests.remove(ticket, deferredResult);
			}
		});
		
		// A second poll for the same ticket replaces the earlier entry, which after that cannot be
		// reached through the map.
		CasServiceTicketRefRedis.watchRequests.put(ticket, deferredResult);
    	
    	JSONObject jsonResult = new JSONObject();
    	
    	if(StringUtils.isBlank(ticket)) {
    		JSONObject error = new JSONObject();
    		error.put("error", "请求不合法（ticket error）");
    		
    		jsonResult.put("code", -1);
    		jsonResult.put("message", "请求不合法");
    		jsonResult.put("error", error);
    	}else if(StringUtils.isBlank(username)) {
    		JSONObject error = new JSONObject();
    		error.put("error", "请求不合法（username error）");
    		
    		jsonResult.put("code", -1);
    		jsonResult.put("message", "请求不合法");
    		jsonResult.put("error", error);
    	}else {
    		TicketGrantingTicket tgt = null;
    		
        	if(tgt==null) {
        		tgt = CookieUtils.getTicketGrantingTicketFromRequest(
        				ticketGrantingTicketCookieGenerator, ticketRegistry, request);
        		
        		if(tgt!=null) {
        			log.debug("retrieve tgt {} from cookie.", tgt.getId());
        		}
        	}
        	
        	if(tgt==null) {
        		CasServiceTicketRef casServiceTicketRef = casServiceTicketRefRedis.loadByServiceTicket(ticket);
        		
        		if(casServiceTicketRef!=null) {
        			String ticketGrantingTicketId = casServiceTicketRef.getTicketGrantingTicketId();
        			
        			tgt = (TicketGrantingTicket) ticketRegistry.getTicket(ticketGrantingTicketId, TicketGrantingTicket.class);
        			
        			if(tgt!=null) {
        				log.debug("retrieve tgt {} from redis by ticket {}.", tgt.getId(), ticket);
        			}
        		}
        	}
        	
        	if(tgt!=null) {
        		
        		log.debug("retrieve tgt {}", tgt);
        		
        		if(tgt.isExpired()) {
        			
        			JSONObject error = new JSONObject();
            		error.put("error", "已过期");
            		
            		jsonResult.put("code", -1);
            		jsonResult.put("message", "已过期");
            		jsonResult.put("error", error);
        		}else {
        			boolean isAlive = username.equals(tgt.getAuthentication().getPrincipal().getId());
        			
        			// Unlike userOnlineDetect, a matching user adds nothing here, which leaves
        			// jsonResult empty.
        			if(!isAlive){
        				
        				JSONObject error = new JSONObject();
	            		error.put("error", "未登录或已注销");
	            		
	            		jsonResult.put("code", -1);
	            		jsonResult.put("message", "未登录或已注销");
	            		jsonResult.put("error", error);
        			}
        		}
        		
        		
        	}else {
        		
        		JSONObject error = new JSONObject();
        		error.put("error", "未登录或已注销");
        		
        		jsonResult.put("code", -1);
        		jsonResult.put("message", "未登录或已注销");
        		jsonResult.put("error", error);
        	}
    	}
    	
    	// Only error outcomes set a result now; an empty object means the session is live, and the
    	// request stays pending until its result is set through watchRequests or the timeout
    	// passes.
    	if(!jsonResult.isEmpty()) {
	    	String json = jsonResult.toJSONString();
	    	
	    	deferredResult.setResult(json);
    	}
    	
    	return deferredResult;
    }


	public UserOnlineDetectController(CasServiceTicketRefRedis casServiceTicketRefRedis,
			CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator, TicketRegistry ticketRegistry) {
		super();
		this.casServiceTicketRefRedis = casServiceTicketRefRedis;
		this.ticketGrantingTicketCookieGenerator = ticketGrantingTicketCookieGenerator;
		this.ticketRegistry = ticketRegistry;
	}
}
