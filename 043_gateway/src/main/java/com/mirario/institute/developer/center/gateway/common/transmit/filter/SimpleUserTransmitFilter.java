/*
 * Servlet filter on the receiving side of the header that SimpleUserTransmitPreFilter writes.
 * Every request passes through it once, and the chain continues whether or not a user was found,
 * so later code reads the outcome only from UserContext.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.gateway.common.transmit.user.User;
import com.mirario.institute.developer.center.gateway.common.transmit.user.UserContext;

import java.io.IOException;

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
 * 拦截器：从HTTP header中取出用户（Base64 JSON），设置到Thread Local中；header为空或无法解析时为null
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
				// decodeBase64 accepts both the standard and the URL-safe alphabet, so the
				// URL-safe value written by the gateway's pre filter decodes here; bad Base64 or
				// JSON is logged and leaves user null.
				user = JSON.parseObject(new String(Base64.decodeBase64(headerValue), "UTF-8"), User.class);
			} catch (Exception e) {
				log.warn("User get from header: error", e);
			}
		}
		// The user is set even when null, so a value left on a pooled thread by an earlier request
		// is overwritten.
		UserContext.setUser(user);
		filterChain.doFilter(servletRequest, servletResponse);
	}
}
