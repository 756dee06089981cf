/*
 * Builds a small permission graph through the admin endpoints, then reads it back through the
 * authn look-ups. It checks what an account gets directly and what it gets through a group, and
 * that the lists hold only entries posted with status "1".
 */
package com.mirario.institute.backend.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The authn look-ups a gateway uses: an account's roles and permissions (directly and through its
 * groups), and the active applications, roles, routes and role sets.
 */
class AuthnApiTest extends BackendApiTestSupport {

	/**
	 * Sorting lets comparisons ignore the server's order; an item without a code maps to null and
	 * makes the natural-order sort throw, so every item must carry one.
	 */
	private static List<Object> codes(List<Map<String, Object>> items) {
		return items.stream().map(i -> i.get("code")).sorted().collect(Collectors.toList());
	}

	@Test
	void anAccountGetsTheRolesAndPermissionsOfItsRolesAndGroups() {
		String tag = unique();
		String username = "user-" + tag;
		String account = (String) post("/v1/admin/accounts", Map.of("username", username, "status", "1")).get("id");
		String direct = (String) post("/v1/admin/roles", Map.of("code", "direct-" + tag, "status", "1")).get("id");
		String viaGroup = (String) post("/v1/admin/roles", Map.of("code", "group-" + tag, "status", "1")).get("id");
		String app = "app-" + tag;
		// The application's root entry, with an id equal to its code, sits above the menu and the
		// operation.
		post("/v1/admin/menus", Map.of("id", app, "code", app, "status", "1", "applicationId", app));
		String menu = (String) post("/v1/admin/menus", Map.of("code", "menu-" + tag, "parentId", app, "status", "1")).get("id");
		String operation = (String) post("/v1/admin/operations", Map.of("code", "op-" + tag, "parentId", menu, "status", "1")).get("id");
		String resource = (String) post("/v1/admin/resources", Map.of("code", "res-" + tag, "status", "1", "applicationId", app)).get("id");
		// The resource hangs off the operation, so only roles holding that operation should appear
		// in its role set later.
		post("/v1/admin/permissions/" + operation + "/resources", Map.of("permissionResources", Collections.singletonList(Map.of("resourceId", resource))));

		// The direct role reaches the account through accountRoles, and the second role only
		// through the shared group; only the second role holds the operation.
		post("/v1/admin/accounts/" + account + "/roles", Map.of("accountRoles", Collections.singletonList(Map.of("roleId", direct))));
		post("/v1/admin/accounts/" + account + "/groups", Map.of("accountGroups", Collections.singletonList(Map.of("groupId", "grp-" + tag))));
		post("/v1/admin/roles/" + viaGroup + "/groups", Map.of("roleGroups", Collections.singletonList(Map.of("groupId", "grp-" + tag))));
		post("/v1/admin/roles/" + direct + "/permissions", Map.of("rolePermissions", Collections.singletonList(Map.of("permissionId", menu))));
		post("/v1/admin/roles/" + viaGroup + "/permissions", Map.of("rolePermissions", Arrays.asList(Map.of("permissionId", menu), Map.of("permissionId", operation))));

		assertEquals(username, get("/v1/authn/" + username + "/account").get("username"));
		// Both roles are expected: one direct, one through the group.
		assertEquals(Arrays.asList("direct-" + tag, "group-" + tag), codes(list(get("/v1/authn/" + username + "/roles"), "roles")));
		// Both roles grant the menu, yet it must appear only once.
		assertEquals(Collections.singletonList("menu-" + tag), codes(list(get("/v1/authn/" + username + "/menus"), "permissions")));
		// Only the group role grants the operation, and the account is still expected to get it.
		assertEquals(Collections.singletonList("op-" + tag), codes(list(get("/v1/authn/" + username + "/operations?applicationId=" + app), "permissions")));
		// An unknown username is expected to fail with a 5xx status.
		assertTrue(status(HttpMethod.GET, "/v1/authn/nobody-" + tag + "/roles", null).is5xxServerError());

		List<Map<String, Object>> permissionRoleSets = list(get("/v1/authn/permissionRoleSets?applicationId=" + app), "permissionRoleSets");
		// If the operation has no set, the test fails through the AssertionError.
		Map<String, Object> operationSet = permissionRoleSets.stream().filter(s -> operation.equals(s.get("id"))).findFirst().orElseThrow(AssertionError::new);
		assertEquals(Collections.singletonList("group-" + tag), codes(list(operationSet, "roles")));
		List<Map<String, Object>> resourceRoleSets = list(get("/v1/authn/resourceRoleSets?applicationId=" + app), "resourceRoleSets");
		// Exactly one resource belongs to this application, and its roles are those holding its
		// operation.
		assertEquals(Collections.singletonList(resource), resourceRoleSets.stream().map(s -> s.get("id")).collect(Collectors.toList()));
		assertEquals(Collections.singletonList("group-" + tag), codes(list(resourceRoleSets.get(0), "roles")));
	}

	@Test
	void onlyActiveApplicationsRolesAndRoutesAreListed() {
		String tag = unique();
		// Each pair differs only in status, "1" or "0", to test the filtering of the authn lists.
		post("/v1/admin/roles", Map.of("code", "on-" + tag, "status", "1"));
		post("/v1/admin/roles", Map.of("code", "off-" + tag, "status", "0"));
		post("/v1/admin/routes", Map.of("code", "on-" + tag, "status", "1", "path", "/on/**"));
		post("/v1/admin/routes", Map.of("code", "off-" + tag, "status", "0", "path", "/off/**"));

		List<Object> roles = codes(list(get("/v1/authn/roles"), "roles"));
		assertTrue(roles.contains("on-" + tag));
		assertFalse(roles.contains("off-" + tag));
		List<Object> routes = codes(list(get("/v1/authn/routes"), "routes"));
		assertTrue(routes.contains("on-" + tag));
		assertFalse(routes.contains("off-" + tag));
		// No listed application may have a status other than "1"; an empty list also passes.
		assertTrue(list(get("/v1/authn/applications"), "applications").stream().allMatch(a -> "1".equals(a.get("status"))));
	}
}
