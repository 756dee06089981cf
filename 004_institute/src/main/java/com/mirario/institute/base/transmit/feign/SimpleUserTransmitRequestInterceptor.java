/*
 * Feign request interceptor that forwards the current User: it takes it from UserContext,
 * serializes it with fastjson, encodes it as URL-safe Base64 and writes it under
 * UserContext.KEY_USER_IN_HTTP_HEADER.
 */
package com.mirario.institute.base.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.base.transmit.user.User;
import com.mirario.institute.base.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitRequestInterceptor.class);

    @Override
    public void apply(RequestTemplate template) {
    	// 获取用户上下文，向HTTP Header中的相关字段写入内容，并向下传递
    	User user = UserContext.getUser();
    	// With no User in context the else branch sets the header to an empty string instead of
    	// leaving it out.
    	if ( user != null ) {
    		try {
    			String jsonUser = JSONObject.toJSONString(user);
    			// UTF-8 bytes keep non-ASCII names intact, and the URL-safe alphabet without
    			// padding means 3 JSON bytes become exactly 4 characters.
    			String headerValue = Base64.encodeBase64URLSafeString(jsonUser.getBytes("UTF-8"));
    	    	template.header(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
    	    	log.debug("User set to feign header: ok");
    		}
    		catch(Exception e) {
    			log.warn("User set to feign header: error", e);
    		}
    	}
    	else {
    		template.header(UserContext.KEY_USER_IN_HTTP_HEADER, "");
    	}
    }
}
