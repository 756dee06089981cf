/*
 * Adds the User held by UserContext to each outgoing Feign request as a header. The header value
 * is the URL-safe Base64 of the user's JSON form.
 */
package com.mirario.institute.authx.service.bff.base.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.transmit.user.User;
import com.mirario.institute.authx.service.bff.base.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {

	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitRequestInterceptor.class);

	@Override
	public void apply(RequestTemplate template) {

		// userContext
		User user = UserContext.getUser();
		if (user != null) {
			try {
				String jsonUser = JSONObject.toJSONString(user);
				// URL-safe Base64 has no padding and no + or / characters, so the value fits in a
				// header. For example, 10 JSON bytes become 14 characters.
				String headerValue = Base64.encodeBase64URLSafeString(jsonUser.getBytes("UTF-8"));
				template.header(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
				
				log.debug("User set to feign header: ok");
			} catch (Exception e) {
				// On any failure, including the checked encoding exception, no user header is
				// added and the call goes ahead.
				log.warn("User set to feign header: error", e);
			}
		} else {
			// When no user is in context, the header is still sent but left empty.
			template.header(UserContext.KEY_USER_IN_HTTP_HEADER, "");
		}
	}

}
