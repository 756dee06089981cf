/*
 * Zuul pre filter that runs on every routed request and passes an audit record to downstream
 * services. It builds an AuthxLog with a random uid, the primary flag set to true, a fixed gateway
 * label, and the caller's remote host and user agent. It serializes the record with fastjson,
 * URL-safe Base64-encodes the UTF-8 bytes and adds the result as a Zuul request header.
 * AuthxLogTransmitFilter reverses these steps on the receiving side.
 */
package com.mirario.institute.base.transmit.zuul;

import com.alibaba.fastjson.JSONObject;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.mirario.institute.base.transmit.log.AuthxLog;
import com.mirario.institute.base.transmit.log.AuthxLogContext;
import com.mirario.institute.base.utils.RequestUtils;
import com.mirario.institute.personal.security.center.zuul.utils.UUIDUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogTransmitPreFilter extends ZuulFilter {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitPreFilter.class);
	
	@Override
	public String filterType() {
		return "pre";
	}

	@Override
	public int filterOrder() {
		// A high order value, so this runs after pre filters with lower order values.
		return 9999;
	}

	@Override
	public boolean shouldFilter() {
		return true;
	}

	@Override
	public Object run() throws ZuulException {
	    RequestContext ctx = RequestContext.getCurrentContext();
	    
	    // The empty value is set first, so if building the record fails below, the header still
	    // goes out blank, and the receiver treats a blank header as no record.
	    ctx.addZuulRequestHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, "");
	    
	    
	    try {
	        HttpServletRequest request = ctx.getRequest();
	        
		    AuthxLog authxLog = new AuthxLog(UUIDUtils.random(), true, "personal-security-zuul", RequestUtils.getRemoteHost(request), RequestUtils.getUserAgent(request));
	        
	        String jsonAuthxLog = JSONObject.toJSONString(authxLog);
		    log.debug(jsonAuthxLog);
	        
	        // Uses the URL-safe alphabet without padding. The receiver's decodeBase64 accepts this
	        // form.
	        String headerValue = Base64.encodeBase64URLSafeString(jsonAuthxLog.getBytes("UTF-8"));
	        log.debug(headerValue);
		    ctx.addZuulRequestHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
		    
		    log.debug("AuthxLog set to zuul header: ok");
		} catch (Exception e) {
			// The failure is only logged. Routing continues with the blank header set earlier.
			log.warn("AuthxLog set to zuul header: error", e);
		}
		return null;
	}

}
