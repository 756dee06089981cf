/*
 * Caches four role catalogues from admin-center-sa, each grouped into a map from application id to
 * its entries. The load methods call the remote client with a null application id and pass the
 * answer to load. They swap in the new map only when that answer succeeded, so a failed refresh
 * keeps the last good map. The get methods read through get, which runs the matching load on first
 * use and then returns one application's group, or all groups flattened when the id is blank.
 */
package com.mirario.institute.admin.center.poa.domain.admincenter.sa.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleIds;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.PermissionRoleSet;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.ResourceRoleIds;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.model.ResourceRoleSet;
import com.mirario.institute.admin.center.poa.domain.admincenter.sa.remote.AuthnRemoteFeignClient;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps in memory, by application id, the permission and resource role sets (and role ids) of
 * admin-center-sa; the refresh timers reload them.
 */
@Service
public class AuthnService {
	private static final Logger log = LoggerFactory.getLogger(AuthnService.class);

	@Autowired
	private AuthnRemoteFeignClient authnRemote;

	/**
	 * Each map is only ever replaced whole by assignment, never changed in place; volatile makes a
	 * newly assigned map visible to reader threads at once.
	 */
	private volatile Map<String, List<PermissionRoleSet>> mapApplicationIdPermissionRoleSets;
	private volatile Map<String, List<PermissionRoleIds>> mapApplicationIdPermissionRoleIds;
	private volatile Map<String, List<ResourceRoleSet>> mapApplicationIdResourceRoleSets;
	private volatile Map<String, List<ResourceRoleIds>> mapApplicationIdResourceRoleIds;

	public void loadPermissionRoleSets() {
		// Null is passed as the application id; the key names the array under data, and the class
		// names the type each element becomes.
		Map<String, List<PermissionRoleSet>> map = load(authnRemote.permissionRoleSets(null), "permissionRoleSets", PermissionRoleSet.class, PermissionRoleSet::getApplicationId);
		// A null map means the answer failed or lacked the key, so the previous map stays in place
		// instead of being cleared.
		if (map != null) {
			mapApplicationIdPermissionRoleSets = map;
		}
	}

	public void loadPermissionRoleIdsList() {
		Map<String, List<PermissionRoleIds>> map = load(authnRemote.permissionRoleIds(null), "permissionRoleIds", PermissionRoleIds.class, PermissionRoleIds::getApplicationId);
		if (map != null) {
			mapApplicationIdPermissionRoleIds = map;
		}
	}

	public void loadResourceRoleSets() {
		Map<String, List<ResourceRoleSet>> map = load(authnRemote.resourceRoleSets(null), "resourceRoleSets", ResourceRoleSet.class, ResourceRoleSet::getApplicationId);
		if (map != null) {
			mapApplicationIdResourceRoleSets = map;
		}
	}

	public void loadResourceRoleIdsList() {
		Map<String, List<ResourceRoleIds>> map = load(authnRemote.resourceRoleIds(null), "resourceRoleIds", ResourceRoleIds.class, ResourceRoleIds::getApplicationId);
		if (map != null) {
			mapApplicationIdResourceRoleIds = map;
		}
	}

	/** The sets of the application, or of all applications when applicationId is blank. */
	public List<PermissionRoleSet> getPermissionRoleSets(String applicationId) {
		return get(() -> mapApplicationIdPermissionRoleSets, this::loadPermissionRoleSets, applicationId);
	}

	public List<PermissionRoleIds> getPermissionRoleIdsList(String applicationId) {
		return get(() -> mapApplicationIdPermissionRoleIds, this::loadPermissionRoleIdsList, applicationId);
	}

	public List<ResourceRoleSet> getResourceRoleSets(String applicationId) {
		return get(() -> mapApplicationIdResourceRoleSets, this::loadResourceRoleSets, applicationId);
	}

	public List<ResourceRoleIds> getResourceRoleIdsList(String applicationId) {
		return get(() -> mapApplicationIdResourceRoleIds, this::loadResourceRoleIdsList, applicationId);
	}

	/** The list under data.key grouped by application id; null when the answer is no success. */
	private static <T> Map<String, List<T>> load(JSONObject jsonObject, String key, Class<T> type, Function<T, String> applicationId) {
		// A missing code reads as 0 through getIntValue, so it is the data and key checks that
		// reject the empty fallback object.
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null
				|| !jsonObject.getJSONObject("data").containsKey(key)) {
			log.warn("load {}: no data", key);
			return null;
		}
		List<T> list = jsonObject.getJSONObject("data").getJSONArray(key).toJavaList(type);
		// String.valueOf turns a null application id into the key "null", because groupingBy
		// rejects null keys. For example, entries with ids a, a and null give key a with two
		// entries and key "null" with one.
		return list.stream().collect(Collectors.groupingBy(t -> String.valueOf(applicationId.apply(t))));
	}

	/** Loads first when nothing was loaded yet. */
	private static <T> List<T> get(Supplier<Map<String, List<T>>> map, Runnable load, String applicationId) {
		// Loads synchronously only while nothing is cached; after that the cache is read as it is,
		// and reloading is left to the load methods.
		if (map.get() == null) {
			load.run();
		}
		Map<String, List<T>> current = map.get();
		// This is still null when the first load failed, so callers must handle a null list.
		if (current == null) {
			return null;
		}
		// A blank id, such as null or "  ", gives every group's entries merged into one new list.
		if (StringUtils.isBlank(applicationId)) {
			return current.values().stream().flatMap(List::stream).collect(Collectors.toList());
		}
		// Returns the list held in the cache, not a copy, or null for an application with no
		// entries.
		return current.get(applicationId);
	}
}
