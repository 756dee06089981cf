/*
 * Zuul pre filter that forwards a trace span to the routed service as a request header on every
 * request. run first sets X-Trace-Span to empty, then tests the request path against the
 * comma-separated prefix list given to the constructor. On a match it takes the span from
 * TraceSpanContext, turns it into JSON, encodes the UTF-8 bytes as URL-safe Base64 and sends that
 * as X-Trace-Span, together with a fixed X-Trace-Span-Http-Client value.
 */
package com.mirario.institute.base.trace.zuul.filters.pre;

import com.alibaba.fastjson.JSONObject;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.mirario.institute.base.trace.span.TraceSpan;
import com.mirario.institute.base.trace.span.TraceSpanContext;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.web.util.UrlPathHelper;

public class TraceSpanTransmitPreFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitPreFilter.class);

    private List<String> routePathPrefixWhiteList;
    private RouteLocator routeLocator;
    private ZuulProperties properties;
    private UrlPathHelper urlPathHelper = new UrlPathHelper();

    public TraceSpanTransmitPreFilter(RouteLocator routeLocator, ZuulProperties properties, String routePathPrefixWhiteList) {
        this.routeLocator = routeLocator;
        this.properties = properties;
        this.urlPathHelper.setRemoveSemicolonContent(properties.isRemoveSemicolonContent());

        // No trimming is done, so "/a, /b" yields the prefix " /b" with a leading space. An empty
        // string splits to [""], and since every path starts with "", that list matches all
        // requests.
        this.routePathPrefixWhiteList = Arrays.asList(routePathPrefixWhiteList.split(","));
    }

    @Override
    public boolean shouldFilter() {
        return true;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();

        // Set before the whitelist check so that a skipped path still carries the header, with an
        // empty value.
        ctx.addZuulRequestHeader("X-Trace-Span", "");

        String requestURI = urlPathHelper.getPathWithinApplication(ctx.getRequest());
        log.debug("requestURI is {}", requestURI);
        boolean isWhiteListMatch = false;
        for (String routePathPrefix : routePathPrefixWhiteList) {
            // Plain string prefix test: the prefix "/api" matches "/api/users" and also "/apix".
            if (requestURI.startsWith(routePathPrefix)) {
                isWhiteListMatch = true;
                break;
            }
        }

        if (!isWhiteListMatch) {
            log.warn("TraceSpan set to zuul header: skip, not match white list");
            return null;
        }

        try {
            TraceSpan traceSpan = TraceSpanContext.getTraceSpan();
            if(traceSpan!=null) {
                String jsonTraceSpan = JSONObject.toJSONString(traceSpan);
                log.debug("TraceSpan json is {}", jsonTraceSpan);
                // The URL-safe alphabet without padding keeps '+', '/' and '=' out of the header
                // value.
                String headerValue = Base64.encodeBase64URLSafeString(jsonTraceSpan.getBytes("UTF-8"));
                log.debug("TraceSpan header is {}", headerValue);
                ctx.addZuulRequestHeader("X-Trace-Span", headerValue);
                ctx.addZuulRequestHeader("X-Trace-Span-Http-Client", "Admin Center Zuul");
                log.debug("TraceSpan set to zuul header: ok");
            }else {
                ctx.addZuulRequestHeader("X-Trace-Span", "");
                ctx.addZuulRequestHeader("X-Trace-Span-Http-Client", "Admin Center Zuul");
                log.debug("TraceSpan set to zuul header: empty");
            }
        } catch (Exception e) {
            log.warn("TraceSpan set to zuul header: error", e);
        }
        return null;
    }

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        // Pre filters with a lower order run before this one.
        return 9999;
    }
}
