package com.mirario.institute.base.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.mirario.institute.base.transmit.user.User;
import com.mirario.institute.base.transmit.user.UserContext;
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
 * Servlet filter that reads the Base64 JSON user from the incoming header and binds it to the
 * current thread for the rest of the request (null when the header is blank or unreadable).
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
				user = JSON.parseObject(new String(Base64.decodeBase64(headerValue), "UTF-8"), User.class, Feature.DisableSpecialKeyDetect);
			} catch (Exception e) {
				log.warn("User get from header: error", e);
			}
		}
		UserContext.setUser(user);
		filterChain.doFilter(servletRequest, servletResponse);
	}
}
