/*
 * Servlet filter that, for requests whose servlet path begins with /api, builds the entry-point
 * TraceSpan of a new trace and stores it in the thread-bound TraceSpanContext before passing the
 * request on. It fills the span with fresh trace and span ids, the gateway parent span, the
 * current time and request details. It adds the authenticated user, which it reads from the Spring
 * Security context and turns into a User through the injected converter. Any failure while
 * building the span is logged and leaves the context empty, and the chain continues on every path.
 */
package com.mirario.institute.base.trace.filter;

import com.alibaba.fastjson.JSONObject;
import com.mirario.infras.security.authentication.converter.InfrasUserConverter;
import com.mirario.infras.security.core.userdetails.InfrasUser;
import com.mirario.institute.base.trace.span.TraceSpan;
import com.mirario.institute.base.trace.span.TraceSpanContext;
import com.mirario.institute.base.trace.span.User;
import com.mirario.institute.base.utils.RequestUtils;
import com.mirario.institute.base.utils.UUIDUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class TraceSpanTransmitInitGatewayFilter implements Filter {
    private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitInitGatewayFilter.class);

    @Value("${spring.application.name}")
    private String springApplicationName;

    @Autowired
    private InfrasUserConverter infrasUserConverter;

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        // A path like /api/v1/orders is traced; any path not starting with /api goes straight down
        // the chain.
        if (!httpRequest.getServletPath().startsWith("/api")) {
            chain.doFilter(request, response);
            return;
        }

        try {
            String url = RequestUtils.getUrl(httpRequest);
            log.debug("TraceSpanTransmitInitGatewayFilter, url: {}", url);

            String trace = TraceSpan.TRACE_PREFIX + UUIDUtils.random();
            String span = TraceSpan.SPAN_PREFIX + UUIDUtils.random();
            String parentSpan = TraceSpan.SPAN_GATEWAY;

            Map<String, Object> annotation = new HashMap<String, Object>();
            annotation.put("sourceType", "gateway");
            annotation.put("source", "admin-center-zuul");
            annotation.put("ip", RequestUtils.getRemoteHost(httpRequest));
            annotation.put("userAgent", RequestUtils.getUserAgent(httpRequest));
            annotation.put("url", url);
            annotation.put("application", springApplicationName);

            // Stays anonymous when there is no authentication, when it is not authenticated, or
            // when the converter returns null.
            User user = User.ANONYMOUS;

            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if(authentication != null && authentication.isAuthenticated()) {
                InfrasUser infrasUser = infrasUserConverter.convert(authentication);
                if(infrasUser != null) {
                    // The second argument is an empty list; the name and attributes come from the
                    // converted user.
                    user = new User(infrasUser.getUsername(), new ArrayList<String>(),
                            infrasUser.getAttributes());
                }
            }

            // Marked as an entry point and timestamped in epoch milliseconds at this moment.
            TraceSpan traceSpan = new TraceSpan(trace, span, parentSpan,
                    System.currentTimeMillis(), true, user, annotation);

            log.info("{}", JSONObject.toJSONString(traceSpan));
            TraceSpanContext.setTraceSpan(traceSpan);

            log.debug("TraceSpanTransmitInitGatewayFilter, TraceSpan init: ok");
        } catch (Exception e) {
            // Clearing the context makes later readers on this thread get the TraceSpanContext
            // fallbacks (empty ids, anonymous user, UNKNOWN) rather than a span from an earlier
            // request.
            TraceSpanContext.setTraceSpan(null);
            log.warn("TraceSpanTransmitInitGatewayFilter, TraceSpan init: error, {}", e);
            e.printStackTrace();
        }

        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
