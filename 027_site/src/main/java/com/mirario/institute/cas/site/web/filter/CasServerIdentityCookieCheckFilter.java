/*
 * Gates GET and POST requests for /cas/login on an identity trace id taken from a cookie. Trace
 * ids per code come from the login.trace.id.map setting. When trace mode is on, the request passes
 * only if the cookie's id, or the DEFAULT code's id when the cookie is absent, equals the id
 * mapped from one of the configured mode codes. Otherwise the user is redirected to a login page
 * under casServerPrefix chosen by that trace id, keeping the query string.
 */
package com.mirario.institute.cas.site.web.filter;

import com.mirario.institute.cas.site.config.ConfigUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.WebUtils;

/**
 * 用途CAS服务端身份标识的Cookie检查过滤器
 */
public class CasServerIdentityCookieCheckFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(CasServerIdentityCookieCheckFilter.class);

    public static final String DEFAULT_IDENTITY_CODE = "DEFAULT";

    public static final String CONST_CAS_SERVER_PREFIX = "casServerPrefix";
    public static final String CONST_IDENTITY_TRACE_MODE = "identityTraceMode";
    public static final String CONST_IDENTITY_COOKIE_NAME = "identityCookieName";

    private String casServerPrefix;
    private String identityTraceMode;
    private String identityCookieName;

    public CasServerIdentityCookieCheckFilter() {
        this.casServerPrefix = "http://localhost:8080/cas";
        this.identityTraceMode = "NONE";
        this.identityCookieName = "CAS_TRACE_ID";
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Prefix and cookie name are replaced even when their parameters are missing, which leaves
        // them null; the trace mode keeps its "NONE" default unless a non-empty value is given.
        this.casServerPrefix = filterConfig.getInitParameter(CONST_CAS_SERVER_PREFIX);
        String identityTraceMode = filterConfig.getInitParameter(CONST_IDENTITY_TRACE_MODE);
        if (identityTraceMode != null && !identityTraceMode.isEmpty()) {
            this.identityTraceMode = identityTraceMode;
        }
        this.identityCookieName = filterConfig.getInitParameter(CONST_IDENTITY_COOKIE_NAME);
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        log.debug("http request method: {}", httpRequest.getMethod());
        if (!("GET".equalsIgnoreCase(httpRequest.getMethod()) || "POST".equalsIgnoreCase(httpRequest.getMethod()) )) {
            filterChain.doFilter(request, response);
            return;
        }
        log.debug("http request requestURI: {}", httpRequest.getRequestURI());
        // Exact match ignoring case; the URI includes the context path, so only a path of exactly
        // /cas/login is checked, and e.g. /cas/login/ passes straight through.
        if (!("/cas/login".equalsIgnoreCase(httpRequest.getRequestURI()))) {
            filterChain.doFilter(request, response);
            return;
        }
        try {
            try {
                Map<String, String> mapIdentityTrace = new HashMap<>();// code:traceId
                // Read on every request as comma-separated code:traceId pairs, e.g. A:t1,B:t2 maps
                // A to t1 and B to t2. A repeated code keeps its last id. A pair without ':'
                // throws, and the catch below prints the error and lets the request through.
                String loginTraceIdMap = ConfigUtil.instance().getConfigValue("login.trace.id.map", "");
                if (StringUtils.isNotBlank(loginTraceIdMap)) {
                    for (String loginTraceId : loginTraceIdMap.split(",")) {
                        String[] loginTraceIdArr = loginTraceId.split(":");
                        mapIdentityTrace.put(loginTraceIdArr[0], loginTraceIdArr[1]);
                    }
                }

                // 获取cookie值
                String cookieValue = null;
                Cookie cookie = WebUtils.getCookie(httpRequest, identityCookieName);
                // Without the cookie, the DEFAULT code's id is used; if DEFAULT is not mapped
                // either, traceValue is null and an enabled check fails.
                if (cookie == null) {
                    cookieValue = mapIdentityTrace.containsKey(DEFAULT_IDENTITY_CODE) ? mapIdentityTrace.get(DEFAULT_IDENTITY_CODE) : null;
                }else {
                    cookieValue = cookie.getValue();
                }
                String traceValue = cookieValue;

                boolean isPermit = false;
                if (StringUtils.isBlank(identityTraceMode) || "NONE".equalsIgnoreCase(identityTraceMode)) {
                    // identity trace功能未开启，允许请求
                    isPermit = true;
                }else {
                    if (StringUtils.isNotBlank(traceValue)) {
                        // 比对code
                        String[] modes = identityTraceMode.split(",");
                        for (String mode : modes) {
                            String modeValue = mapIdentityTrace.containsKey(mode) ? mapIdentityTrace.get(mode) : null;
                            if (modeValue != null) {
                                // E.g. with map A:t1,B:t2 and mode A, a trace id of t1 is
                                // permitted, while t2 leads to the redirect below.
                                if (modeValue.equals(traceValue)) {
                                    // 校验成功，允许请求
                                    isPermit = true;
                                    break;
                                }
                            }
                        }

                    }else {
                        isPermit = false;
                    }
                }

                if (!isPermit) {
                    // 校验失败，重定向至用户所在的cas server的登录页
                    String tracePath = "";
                    if (StringUtils.isNotBlank(traceValue)) {
                        tracePath = "/" + traceValue;
                    }
                    String redirectUrl = casServerPrefix + tracePath + "/login";

                    String queryString = httpRequest.getQueryString();
                    log.debug("original queryString is {}", queryString);
                    if (queryString != null && !queryString.isEmpty()) {
                        redirectUrl = redirectUrl + "?" + queryString;
                    }

                    httpResponse.sendRedirect(redirectUrl);
                    return;
                }

            } catch (Exception e) {
                // Any exception in the check is only printed, and control falls through to the
                // chain, so the request proceeds as if permitted.
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw t;
        }

        filterChain.doFilter(request, response);
    }

    @Override
    public void destroy() {

    }

}
