/*
 * Builds the gateway's Zuul route table from routes configured in Zuul properties plus routes
 * fetched from the authn service. A refresh first fetches and converts the remote routes and
 * stores them in atomic references. Only a non-empty result lets the superclass refresh run, which
 * calls locateRoutes to merge the stored remote routes over the configured ones and normalize each
 * path.
 */
package com.mirario.institute.admin.center.zuul.route;

import com.mirario.institute.admin.center.zuul.sa.authn.model.Route;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.RefreshableRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.SimpleRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties.ZuulRoute;
import org.springframework.util.StringUtils;

public class AuthnRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    private static final Logger log = LoggerFactory.getLogger(AuthnRouteLocator.class);

    /**
     * Raw remote routes keyed by id, public and static so other code can read them; replaced only
     * when a fetch yields at least one route.
     */
    public static AtomicReference<Map<String, Route>> routesFromAuthn = new AtomicReference<>();
	
    @Autowired
    private AuthnService authnService;
	
	private ZuulProperties properties;
	
	public AuthnRouteLocator(String servletPath, ZuulProperties properties) {
		super(servletPath, properties);
		this.properties = properties;
	}

	/**
	 * Converted remote routes keyed by path and read by locateRoutes; keeps its last non-empty
	 * value when a later fetch returns nothing.
	 */
	private AtomicReference<Map<String, ZuulRoute>> zuulRoutesFromAuthn = new AtomicReference<>();

	public void refresh() {
		doRefresh();
	}

    @Override
    protected void doRefresh() {

        Map<String, ZuulRoute> routesMap = this.locateRoutesFromAuthn();
        // Skipping the superclass refresh leaves the route table built by the last successful
        // refresh in place.
        if (routesMap == null || routesMap.isEmpty()) {
            log.debug("skip");
            return;
        }
        super.doRefresh();
    }

    @Override
	protected Map<String, ZuulRoute> locateRoutes() {
		log.debug("locateRoutes");
		LinkedHashMap<String, ZuulRoute> routesMap = new LinkedHashMap<>();
		routesMap.putAll(super.locateRoutes());
		// Routes fetched from the authn service
		Map<String, ZuulRoute> routesMapRemote = zuulRoutesFromAuthn.get();
		if (routesMapRemote != null) {
			// Added after the configured routes, so a remote route with the same path key replaces
			// the configured one.
			routesMap.putAll(routesMapRemote);
		}
		LinkedHashMap<String, ZuulRoute> values = new LinkedHashMap<>();
		for (Map.Entry<String, ZuulRoute> entry : routesMap.entrySet()) {
			String path = entry.getKey();
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			if (StringUtils.hasText(this.properties.getPrefix())) {
				path = this.properties.getPrefix() + path;
				if (!path.startsWith("/")) {
					path = "/" + path;
				}
			}
			values.put(path, entry.getValue());
		}
		return values;
	}

	private Map<String, ZuulRoute> locateRoutesFromAuthn() {

	    Map<String, Route> routes = new LinkedHashMap<>();
		Map<String, ZuulRoute> zuulRoutes = new LinkedHashMap<>();
		List<Route> routeList = authnService.routes();
		if (routeList != null) {
			for (Route r : routeList) {
			    routes.put(r.getId(), r);
				String id = r.getId();
				String path = r.getPathPrefix() + "/**";
				String serviceId = null;
				String url = r.getUrl();
				boolean stripPrefix = r.getStripPrefix();
				boolean retryable = true;
				Set<String> sensitiveHeaders = null;
				log.debug(path + " = " + url);
				ZuulRoute zuulRoute = new ZuulRoute(id, path, serviceId, url, stripPrefix, retryable, sensitiveHeaders);
				zuulRoutes.put(zuulRoute.getPath(), zuulRoute);
			}
		}
		if (zuulRoutes != null && !zuulRoutes.isEmpty()) {
			zuulRoutesFromAuthn.set(zuulRoutes);
		}
        if (routes != null && !routes.isEmpty()) {
            routesFromAuthn.set(routes);
        }
		return zuulRoutes;
	}
}
