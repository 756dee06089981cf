/*
 * Feign request interceptor that copies the user held in UserContext onto each outgoing request as
 * one header. The user is turned into fastjson JSON, then into URL-safe Base64 of its UTF-8 bytes.
 */
package com.mirario.institute.developer.center.backend.common.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitRequestInterceptor.class);
	
	@Override
	public void apply(RequestTemplate template) {
		User user = UserContext.getUser();
		// With no current user, no header is added and the request goes out unchanged.
		if (user != null) {
			try {
				String jsonUser = JSONObject.toJSONString(user);
				// URL-safe Base64 avoids the '+' and '/' characters, so the value can travel as a
				// header.
				String headerValue = Base64.encodeBase64URLSafeString(jsonUser.getBytes("UTF-8"));
				// 附加 base64 编码至请求头
				template.header(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
				log.debug("User set to feign header: ok");
			} catch (Exception e) {
				log.warn("User set to feign header: error", e);
			}
		}
	}
}
