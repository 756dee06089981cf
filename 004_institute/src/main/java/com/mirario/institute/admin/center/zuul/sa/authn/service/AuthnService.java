/*
 * Fetches authn data from admin-center-sa over the trace-carrying RestTemplate, reading each list
 * from data.<key> of a JSON answer whose code is 0. Routes and resource role sets are fetched
 * again on every call. The two permission lists are cached in static maps keyed by application id,
 * then by permission id. The load methods refresh those maps, and the getters load once when their
 * map is empty. A failed fetch returns null, so a load leaves its cache untouched, while the route
 * and resource methods pass the null on to their callers.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.sa.authn.model.PermissionRoleIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.PermissionRoleSet;
import com.mirario.institute.admin.center.zuul.sa.authn.model.ResourceRoleIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.ResourceRoleSet;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Route;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * The authn data of admin-center-sa: routes, resource role sets (fetched on each call), and the
 * permission role sets, kept by application id and permission id.
 */
@Service
public class AuthnService {
	private static final Logger log = LoggerFactory.getLogger(AuthnService.class);

	@Autowired
	private RestTemplate authnRestTemplate;

	@Value("${admin-center-sa.server.url}/v1/authn")
	private String serverUrl;

	/**
	 * Static, so every instance and thread shares it. A reload swaps whole per-application maps
	 * rather than editing them, so a reader holding an application's map sees either the old one
	 * or the new one.
	 */
	public static volatile Map<String, Map<String, PermissionRoleSet>> mapApplicationIdPermissionRoleSets = new ConcurrentHashMap<>();

	public static volatile Map<String, Map<String, PermissionRoleIds>> mapApplicationIdPermissionRoleIds = new ConcurrentHashMap<>();

	public void loadPermissionRoleSets() {
		List<PermissionRoleSet> list = fetch("/permissionRoleSets", "permissionRoleSets", PermissionRoleSet.class);
		if (list != null) {
			Map<String, Map<String, PermissionRoleSet>> map = new LinkedHashMap<>();
			// String.valueOf groups a null application id under the string "null". When a
			// permission id repeats within an application, the last one wins.
			list.forEach(p -> map.computeIfAbsent(String.valueOf(p.getApplicationId()), k -> new LinkedHashMap<>()).put(p.getId(), p));
			// Applications missing from the new answer are dropped first, then the new maps
			// overwrite the rest. For example, old keys {A,B} and new {B,C} leave {B,C}, and an
			// empty successful answer empties the cache.
			mapApplicationIdPermissionRoleSets.keySet().retainAll(map.keySet());
			mapApplicationIdPermissionRoleSets.putAll(map);
		}
	}

	public void loadPermissionRoleIdsList() {
		List<PermissionRoleIds> list = fetch("/permissionRoleIds", "permissionRoleIds", PermissionRoleIds.class);
		if (list != null) {
			Map<String, Map<String, PermissionRoleIds>> map = new LinkedHashMap<>();
			list.forEach(p -> map.computeIfAbsent(String.valueOf(p.getApplicationId()), k -> new LinkedHashMap<>()).put(p.getId(), p));
			mapApplicationIdPermissionRoleIds.keySet().retainAll(map.keySet());
			mapApplicationIdPermissionRoleIds.putAll(map);
		}
	}

	/** The permission role sets of the application (of all when blank); loaded first if none are. */
	public List<PermissionRoleSet> getPermissionRoleSets(String applicationId) {
		// An empty map, whether never loaded or loaded from an empty answer, triggers a fetch on
		// the calling thread. If that fetch fails, the result is an empty list.
		if (mapApplicationIdPermissionRoleSets.isEmpty()) {
			loadPermissionRoleSets();
		}
		return select(mapApplicationIdPermissionRoleSets, applicationId);
	}

	public List<PermissionRoleIds> getPermissionRoleIdsList(String applicationId) {
		if (mapApplicationIdPermissionRoleIds.isEmpty()) {
			loadPermissionRoleIdsList();
		}
		return select(mapApplicationIdPermissionRoleIds, applicationId);
	}

	public List<ResourceRoleSet> resourceRoleSets() {
		return fetch("/resourceRoleSets", "resourceRoleSets", ResourceRoleSet.class);
	}

	public List<ResourceRoleIds> resourceRoleIdsList() {
		return fetch("/resourceRoleIds", "resourceRoleIds", ResourceRoleIds.class);
	}

	public List<Route> routes() {
		return fetch("/routes", "routes", Route.class);
	}

	/**
	 * A blank id gives every application's permissions in map iteration order, and an unknown id
	 * gives an empty list, never null. The list is new, but it holds the cached objects.
	 */
	private static <T> List<T> select(Map<String, Map<String, T>> map, String applicationId) {
		List<T> list = new ArrayList<>();
		if (StringUtils.isBlank(applicationId)) {
			map.values().forEach(m -> list.addAll(m.values()));
		} else if (map.containsKey(applicationId)) {
			list.addAll(map.get(applicationId).values());
		}
		return list;
	}

	/** The list under data.key of the answer to GET path; null when the call fails. */
	private <T> List<T> fetch(String path, String key, Class<T> type) {
		try {
			JSONObject jsonObject = authnRestTemplate.getForObject(serverUrl + path, JSONObject.class);
			// getIntValue reads a missing code as 0, so an answer without a code counts as
			// success. A success missing data or the key then throws and is caught below.
			if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
				return jsonObject.getJSONObject("data").getJSONArray(key).toJavaList(type);
			}
			// Reached for a null body or a non-zero code, and the whole answer is logged.
			log.warn("{}: {}", path, jsonObject);
		} catch (Exception e) {
			// Connection failures, HTTP error statuses and conversion errors all end here and give
			// null.
			log.warn("{}: {}", path, e.getMessage());
		}
		return null;
	}
}
