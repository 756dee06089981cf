package com.mirario.institute.cas.common.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.transmit.user.User;
import com.mirario.institute.cas.common.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Hands the thread's User on to the called service in the {@link UserContext#KEY_USER_IN_HTTP_HEADER} header (JSON in
 * URL-safe Base64); with none, no header is added.
 */
public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {

	@Override
	public void apply(RequestTemplate template) {
		User user = UserContext.getUser();
		if (user != null) {
			String json = JSONObject.toJSONString(user);
			template.header(UserContext.KEY_USER_IN_HTTP_HEADER, Base64.encodeBase64URLSafeString(json.getBytes(StandardCharsets.UTF_8)));
		}
	}
}
