/*
 * A Zuul pre filter that, on every routed request, builds a fresh log record with a random id,
 * this application's name and the caller's host and agent. It passes the record downstream as
 * URL-safe Base64 JSON in the log header.
 */
package com.mirario.institute.base.transmit.zuul.filters.pre;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.base.transmit.log.AuthxLog;
import com.mirario.institute.base.transmit.log.AuthxLogContext;
import com.mirario.institute.base.utils.RequestUtils;
import com.mirario.institute.base.utils.UUIDUtils;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * Gateway pre-filter that stamps each forwarded request with a new log record (gateway = this
 * application's name), as URL-safe Base64 JSON in the X-Authx-Log header.
 */
public class AuthxLogTransmitPreFilter extends ZuulFilter {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitPreFilter.class);

	@Value("${spring.application.name}")
	private String springApplicationName;

	@Override
	public String filterType() {
		return "pre";
	}

	@Override
	public int filterOrder() {
		// Zuul runs the filters of one type in ascending order, so 9999 puts this one after pre
		// filters with lower numbers.
		return 9999;
	}

	@Override
	public boolean shouldFilter() {
		return true;
	}

	@Override
	public Object run() {
		RequestContext ctx = RequestContext.getCurrentContext();
		// An empty value is put first and the put below replaces it under the same key, so if
		// building the record fails, the empty value is what stays.
		ctx.addZuulRequestHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, "");
		try {
			HttpServletRequest request = ctx.getRequest();
			AuthxLog authxLog = new AuthxLog(UUIDUtils.random(), true, springApplicationName,
					RequestUtils.getRemoteHost(request), RequestUtils.getUserAgent(request));
			// Encoding is URL-safe without padding, as in the trace header, so the value needs no
			// escaping.
			String headerValue = Base64.encodeBase64URLSafeString(JSONObject.toJSONString(authxLog).getBytes("UTF-8"));
			ctx.addZuulRequestHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
		} catch (Exception e) {
			log.warn("AuthxLog set to zuul header: error", e);
		}
		// Zuul does not use the value returned from run.
		return null;
	}
}
