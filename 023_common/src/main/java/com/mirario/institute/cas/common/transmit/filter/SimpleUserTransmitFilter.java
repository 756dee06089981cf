package com.mirario.institute.cas.common.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.common.transmit.user.User;
import com.mirario.institute.cas.common.transmit.user.UserContext;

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
 * Reads the User that the gateway puts into the {@link UserContext#KEY_USER_IN_HTTP_HEADER} header (JSON in URL-safe
 * Base64) and keeps it in the context for the request; a missing or bad header leaves none.
 */
public class SimpleUserTransmitFilter implements Filter {

	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilter.class);

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		String headerValue = ((HttpServletRequest) servletRequest).getHeader(UserContext.KEY_USER_IN_HTTP_HEADER);
		User user = null;
		if (StringUtils.isNotBlank(headerValue)) {
			try {
				user = JSON.parseObject(new String(Base64.decodeBase64(headerValue), StandardCharsets.UTF_8), User.class);
			} catch (Exception e) {
				log.warn("User get from header: error", e);
			}
		}
		UserContext.setUser(user);
		try {
			filterChain.doFilter(servletRequest, servletResponse);
		} finally {
			UserContext.setUser(null);
		}
	}
}
