/*
 * Feign request interceptor that carries the caller's AuthxLog to the next service: it reads the
 * current log from AuthxLogContext, serializes it to JSON, encodes it as URL-safe Base64 and sets
 * it as a request header.
 */
package com.mirario.institute.base.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.base.transmit.log.AuthxLog;
import com.mirario.institute.base.transmit.log.AuthxLogContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogTransmitRequestInterceptor implements RequestInterceptor {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitRequestInterceptor.class);

    @Override
    public void apply(RequestTemplate template) {
    	// 以日志跟踪方式写入请求信息
    	// 写入到HTTP Header中的相关字段，并向下传递
    	AuthxLog authxLog = AuthxLogContext.getAuthxLog();
    	// With no log in context the else branch still sets the header, but to an empty value, so
    	// the receiver gets the key either way.
    	if ( authxLog != null ) {
    		try {
    			String jsonAuthxLog = JSONObject.toJSONString(authxLog);
    			// URL-safe Base64 uses '-' and '_' and adds no '=' padding, so the value is
    			// header-safe; for example a 5-byte JSON string becomes 7 characters.
    			String headerValue = Base64.encodeBase64URLSafeString(jsonAuthxLog.getBytes("UTF-8"));
    			template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
    			log.debug("AuthxLog set to feign header: ok");
    		}
    		catch(Exception e) {
    			log.warn("AuthxLog set to feign header: error", e);
    		}
    	}
    	else {
    		template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, "");
    	}
    }
}
