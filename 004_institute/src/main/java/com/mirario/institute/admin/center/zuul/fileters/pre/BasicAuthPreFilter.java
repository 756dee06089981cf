/*
 * Adds an HTTP Basic Authorization header to proxied requests whose matched gateway route appears
 * in the routes held by AuthnRouteLocator with auth type "basic". The header is built from that
 * entry's username and password. The request path is resolved with the Zuul removeSemicolonContent
 * setting before the route lookup. Requests with no matching route, with no loaded routes, or with
 * any other auth type pass through unchanged.
 */
package com.mirario.institute.admin.center.zuul.fileters.pre;

import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.mirario.institute.admin.center.zuul.route.AuthnRouteLocator;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.netflix.zuul.filters.Route;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.web.util.UrlPathHelper;

public class BasicAuthPreFilter extends ZuulFilter {
    private static final Logger log = LoggerFactory.getLogger(BasicAuthPreFilter.class);

    private RouteLocator routeLocator;
    private ZuulProperties properties;

    private UrlPathHelper urlPathHelper = new UrlPathHelper();

    public BasicAuthPreFilter(RouteLocator routeLocator, ZuulProperties properties) {
        this.routeLocator = routeLocator;
        this.properties = properties;
        // Copies the Zuul setting so that semicolon segments are stripped from the path, or kept,
        // before it is matched to a route.
        this.urlPathHelper.setRemoveSemicolonContent(properties.isRemoveSemicolonContent());
    }

    @Override
    public boolean shouldFilter() {
        // Runs for every request, so each one pays for a route lookup in run.
        return true;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();

        String requestURI = this.urlPathHelper.getPathWithinApplication(request);
        // Null when no route pattern matches the path.
        Route route = this.routeLocator.getMatchingRoute(requestURI);
        if (route != null) {
            // routesFromAuthn stays null until admin-center-sa has given routes; a route id absent
            // from it is forwarded without adding a header.
            Map<String, com.mirario.institute.admin.center.zuul.sa.authn.model.Route> routes = AuthnRouteLocator.routesFromAuthn.get();
            // The gateway route's id is the key into the authn route map; both maps must use the
            // same ids.
            if (routes != null && routes.containsKey(route.getId())) {
                com.mirario.institute.admin.center.zuul.sa.authn.model.Route r = routes.get(route.getId());
                // Matching ignores case. For example, with username "u" and password "p", the text
                // "u:p" encodes to "dTpw" and the header becomes "Basic dTpw".
                if (StringUtils.isNotBlank(r.getAuthType()) && "basic".equalsIgnoreCase(r.getAuthType())) {
                    String auth = String.format("%s:%s", r.getAuthUsername(), r.getAuthPassword());
                    byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes(Charset.forName("UTF-8")));
                    String authHeader = "Basic " + new String(encodedAuth);
                    // This sets the header on the outgoing proxied request, not on the incoming
                    // servlet request.
                    ctx.addZuulRequestHeader("Authorization", authHeader);

                    log.debug("set to zuul header[Authorization]: ok");

                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE;
    }

    @Override
    public int filterOrder() {
        // Orders this filter among the pre filters; those with lower numbers run before it.
        return 50;
    }

}
