package com.mirario.institute.cas.common.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.transmit.log.AuthxLog;
import com.mirario.institute.cas.common.transmit.log.AuthxLogContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Hands the thread's AuthxLog on to the called service in the {@link AuthxLogContext#KEY_AUTHX_LOG_IN_HTTP_HEADER} header (JSON in
 * URL-safe Base64); with none, no header is added.
 */
public class AuthxLogTransmitRequestInterceptor implements RequestInterceptor {

	@Override
	public void apply(RequestTemplate template) {
		AuthxLog authxLog = AuthxLogContext.getAuthxLog();
		if (authxLog != null) {
			String json = JSONObject.toJSONString(authxLog);
			template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, Base64.encodeBase64URLSafeString(json.getBytes(StandardCharsets.UTF_8)));
		}
	}
}
