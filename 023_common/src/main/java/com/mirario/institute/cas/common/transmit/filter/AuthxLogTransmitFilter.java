/*
 * A servlet filter that decodes an AuthxLog from a request header and holds it in AuthxLogContext
 * while the rest of the chain runs. A blank header, or one that fails Base64 or JSON decoding,
 * leaves null in the context. A decoding failure is logged as a warning and does not block the
 * request. The value is cleared once the chain returns or throws.
 */
package com.mirario.institute.cas.common.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.common.transmit.log.AuthxLog;
import com.mirario.institute.cas.common.transmit.log.AuthxLogContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the AuthxLog that the gateway puts into the {@link AuthxLogContext#KEY_AUTHX_LOG_IN_HTTP_HEADER} header (JSON in URL-safe
 * Base64) and keeps it in the context for the request; a missing or bad header leaves none.
 */
public class AuthxLogTransmitFilter implements Filter {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilter.class);

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		// The cast assumes an HTTP request; any other ServletRequest would throw a
		// ClassCastException here.
		String headerValue = ((HttpServletRequest) servletRequest).getHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER);
		AuthxLog authxLog = null;
		if (StringUtils.isNotBlank(headerValue)) {
			try {
				// Commons Codec decodes both the URL-safe and the standard Base64 alphabets, and
				// the decoded bytes are read as UTF-8 JSON.
				authxLog = JSON.parseObject(new String(Base64.decodeBase64(headerValue), StandardCharsets.UTF_8), AuthxLog.class);
			} catch (Exception e) {
				log.warn("AuthxLog get from header: error", e);
			}
		}
		// The value is set even when it is null, so an AuthxLog left on a pooled thread by an
		// earlier request is overwritten rather than reused.
		AuthxLogContext.setAuthxLog(authxLog);
		try {
			filterChain.doFilter(servletRequest, servletResponse);
		} finally {
			// Clearing in finally keeps this request's value from leaking into the next request
			// served by the same thread. Threads started during the request keep their own
			// inherited copy.
			AuthxLogContext.setAuthxLog(null);
		}
	}
}
