/*
 * Extends Zuul's simple route locator. Each time routes are located, the configured routes are
 * copied first and the ability routes from one remote query are added after them, so an ability
 * route with the same path as a configured one replaces it. The last good ability map is kept in a
 * volatile field.
 */
package com.mirario.institute.developer.center.gateway.zuul.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.ability.remote.web.client.AbilityRemoteRestTemplate;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.netflix.zuul.filters.RefreshableRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.SimpleRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties.ZuulRoute;

/**
 * 路由：配置的静态路由，加上开发者中心各能力的集成路由 {ability.integrate.path}/{能力ID}/** -> 能力的 url；
 * 每次刷新重新查询能力，查询失败时保留上次的能力路由
 */
public class DevAbilityRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

	private static final Logger log = LoggerFactory.getLogger(DevAbilityRouteLocator.class);

	@Autowired
	private AbilityRemoteRestTemplate abilityRemoteRestTemplate;

	@Value("${ability.integrate.path:/api/v1/abilityIntegrate}")
	private String integratePath;

	private volatile Map<String, ZuulRoute> abilityRoutes = new LinkedHashMap<>();

	public DevAbilityRouteLocator(String servletPath, ZuulProperties properties) {
		super(servletPath, properties);
	}

	@Override
	public void refresh() {
		// Delegates to SimpleRouteLocator's doRefresh, which calls locateRoutes again and so
		// queries the abilities anew.
		doRefresh();
	}

	@Override
	protected Map<String, ZuulRoute> locateRoutes() {
		Map<String, ZuulRoute> routesMap = new LinkedHashMap<>(super.locateRoutes());
		Map<String, ZuulRoute> routes = locateAbilityRoutes();
		if (routes != null) {
			abilityRoutes = routes;
		}
		// The field is written before putAll, so a failed query falls back to the previous map,
		// which starts empty.
		routesMap.putAll(abilityRoutes);
		return routesMap;
	}

	/** The routes of the abilities that have a url; null when the abilities cannot be had. */
	private Map<String, ZuulRoute> locateAbilityRoutes() {
		JSONObject jsonObject = abilityRemoteRestTemplate.query(true, 1, 100);
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			log.warn("abilities: {}", jsonObject);
			return null;
		}
		Map<String, ZuulRoute> routes = new LinkedHashMap<>();
		JSONArray items = jsonObject.getJSONObject("data").getJSONArray("items");
		// A null items array gives an empty map, which clears earlier ability routes, unlike a
		// failed query.
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject ability = items.getJSONObject(i);
			String id = ability.getString("id");
			String url = ability.getString("url");
			if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(url)) {
				String path = integratePath + "/" + id + "/**";
				log.debug("{} = {}", path, url);
				// The ability's url is the target and stripPrefix is true, so the integrate path
				// and id are removed before forwarding.
				routes.put(path, new ZuulRoute(id, path, null, url, true, null, null));
			}
		}
		return routes;
	}
}
