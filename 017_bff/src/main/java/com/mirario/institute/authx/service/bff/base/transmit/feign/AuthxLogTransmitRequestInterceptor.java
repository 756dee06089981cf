/*
 * Adds the AuthxLog held by AuthxLogContext to each outgoing Feign request as a header. The header
 * value is the URL-safe Base64 of the log's JSON form.
 */
package com.mirario.institute.authx.service.bff.base.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.authx.service.bff.base.transmit.log.AuthxLogContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogTransmitRequestInterceptor implements RequestInterceptor {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitRequestInterceptor.class);

	@Override
	public void apply(RequestTemplate template) {

		// authxLogContext
		AuthxLog authxLog = AuthxLogContext.getAuthxLog();
		if (authxLog != null) {
			try {
				String jsonAuthxLog = JSONObject.toJSONString(authxLog);
				log.debug(jsonAuthxLog);
				// URL-safe Base64 has no padding and no + or / characters, so the value fits in a
				// header. For example, a 10-byte JSON text becomes 14 characters.
				String headerValue = Base64.encodeBase64URLSafeString(jsonAuthxLog.getBytes("UTF-8"));
				template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
				
				log.debug("AuthxLog set to feign header: ok");
			} catch (Exception e) {
				// On any failure, including the checked encoding exception, the request goes out
				// without this header instead of failing.
				log.warn("AuthxLog set to feign header: error", e);
			}
		} else {
			// When no log is in context, the header is still sent but left empty.
			template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, "");
		}
	}

}
