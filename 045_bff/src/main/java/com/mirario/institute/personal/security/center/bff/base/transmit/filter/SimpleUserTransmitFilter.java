/*
 * Servlet filter that puts the user passed by the gateway into UserContext for the rest of the
 * filter chain. The header value is Base64-decoded, read as UTF-8, and parsed by fastjson into
 * User. A missing or blank header leaves the user null. A decoding or parsing failure logs a
 * warning and also leaves the user null, and the request still goes on.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.User;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;

/**
 * 从请求头读取网关传递的用户（Base64 JSON），放入 UserContext，请求结束后清除
 */
public class SimpleUserTransmitFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitFilter.class);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        String headerValue = request.getHeader(UserContext.KEY_USER_IN_HTTP_HEADER);
        User user = null;
        if (StringUtils.isNotBlank(headerValue)) {
            try {
                // decodeBase64 accepts both the standard and the URL-safe alphabet, with or
                // without padding.
                String jsonUser = new String(Base64.decodeBase64(headerValue), "UTF-8");
                user = JSON.parseObject(jsonUser, User.class);
                log.debug("User get from header: ok");
            } catch (Exception e) {
                log.warn("User get from header: error", e);
            }
        }
        // The user is set even when it is null, so nothing left on this thread from an earlier
        // request remains.
        UserContext.setUser(user);
        try {
            filterChain.doFilter(servletRequest, servletResponse);
        } finally {
            // The finally block clears the user even when the chain throws, so a pooled thread
            // that serves a later request starts with no user.
            UserContext.setUser(null);
        }
    }

    @Override
    public void destroy() {
    }

}
