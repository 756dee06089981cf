/*
 * Takes the value of the X-Authx-Log header from each HTTP request, Base64-decodes it as UTF-8
 * JSON, parses it into an AuthxLog and stores it in AuthxLogContext before the rest of the filter
 * chain runs. Every path through doFilter sets that context: to the parsed object when the header
 * decodes and parses, and to null when the header is blank or any step throws. A value left by an
 * earlier request on the same thread is therefore always replaced.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.filter;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLogContext;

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

/**
 * AuthxLogTransmitFilter.
 *
 */
public class AuthxLogTransmitFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitFilter.class);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // The cast throws ClassCastException for a request that is not an HttpServletRequest.
        HttpServletRequest request = (HttpServletRequest) servletRequest;

        String headerValue = request.getHeader(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER);

        log.debug("Header {} is: {}", AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);

        // isNotBlank sends a missing header, an empty header and a whitespace-only header to the
        // else branch.
        if (StringUtils.isNotBlank(headerValue)) {
            // Bad Base64, bad JSON or an unsupported charset all land in the catch block, so the
            // request still proceeds.
            try {
                // base64解码, 设置到上下文中
                String jsonAuthxLog = new String(
                        Base64.decodeBase64(headerValue),
                        "UTF-8");

                log.debug("jsonAuthxLog is: {}", jsonAuthxLog);

                AuthxLog authxLog = JSON.parseObject(
                        jsonAuthxLog,
                        AuthxLog.class);

                log.debug("AuthxLog is: {}", authxLog);

                AuthxLogContext.setAuthxLog(authxLog);

                log.debug("AuthxLog get from header: ok");

            } catch (Exception e) {
                log.warn("RequestIdentity get from header: error", e);
                AuthxLogContext.setAuthxLog(null);
            }
        } else {
            AuthxLogContext.setAuthxLog(null);
        }

        // This runs after the context is set, so code further down the chain on this thread sees
        // the new value.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }

}
