/*
 * Exercises the admin endpoints end to end. Each test creates its own records under names made
 * unique by unique(), then checks updates, relation endpoints, filtered queries and deletes by
 * reading back what the server returns. A load of a deleted record is expected to fail with a 5xx
 * status rather than a 404. Relation lists are compared by the ids pulled out with ids.
 */
package com.mirario.institute.backend.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The admin endpoints of the base plug-in: accounts, roles, menus, operations, permissions,
 * resources, routes and configs.
 */
class AdminApiTest extends BackendApiTestSupport {

	/**
	 * Picks one key from every item, keeping the server's order; an item without the key
	 * contributes null.
	 */
	private static List<Object> ids(List<Map<String, Object>> items, String key) {
		return items.stream().map(i -> i.get(key)).collect(Collectors.toList());
	}

	@Test
	void accountsAreCreatedUpdatedRelatedQueriedAndDeleted() {
		// A unique username keeps this account apart from records other tests leave in the shared
		// context.
		String username = "acc-" + unique();
		Map<String, Object> account = post("/v1/admin/accounts", Map.of("username", username, "name", "Ann", "status", "1"));
		String id = (String) account.get("id");

		// Only the name is sent, so the test expects a partial update that leaves the username as
		// it was.
		Map<String, Object> updated = call(HttpMethod.PUT, "/v1/admin/accounts/" + id, Map.of("name", "Anna"));
		assertEquals(username, updated.get("username"));
		assertEquals("Anna", get("/v1/admin/accounts/" + id).get("name"));
		// Filtering by the unique username must match exactly one account.
		assertEquals(1, list(get("/v1/admin/accounts?mapBean[username]=" + username), "items").size());

		// The second call overlaps the first on r2. The assertion expects it to replace the
		// account's roles rather than add to them, so r1 disappears and r2 is not doubled.
		post("/v1/admin/accounts/" + id + "/roles", Map.of("accountRoles", Arrays.asList(Map.of("roleId", "r1"), Map.of("roleId", "r2"))));
		post("/v1/admin/accounts/" + id + "/roles", Map.of("accountRoles", Arrays.asList(Map.of("roleId", "r2"), Map.of("roleId", "r3"))));
		List<Object> roleIds = ids(list(get("/v1/admin/accounts/" + id + "/roles"), "items"), "roleId");
		// Sorted first because the order in which the server returns relations is not relied on.
		assertEquals(Arrays.asList("r2", "r3"), roleIds.stream().sorted().collect(Collectors.toList()));
		post("/v1/admin/accounts/" + id + "/groups", Map.of("accountGroups", Collections.singletonList(Map.of("groupId", "g1"))));
		assertEquals(Collections.singletonList("g1"), ids(list(get("/v1/admin/accounts/" + id + "/groups"), "items"), "groupId"));

		call(HttpMethod.DELETE, "/v1/admin/accounts/" + id, null);
		assertTrue(status(HttpMethod.GET, "/v1/admin/accounts/" + id, null).is5xxServerError());
		// A second account is made just to exercise the batch delete, which takes its ids in the
		// request body.
		String other = (String) post("/v1/admin/accounts", Map.of("username", "acc-" + unique())).get("id");
		call(HttpMethod.DELETE, "/v1/admin/accounts/batch", Map.of("ids", Collections.singletonList(other)));
		assertTrue(status(HttpMethod.GET, "/v1/admin/accounts/" + other, null).is5xxServerError());
	}

	@Test
	void rolesAreRelatedToAccountsGroupsAndPermissions() {
		String id = (String) post("/v1/admin/roles", Map.of("code", "role-" + unique(), "name", "Role", "status", "1")).get("id");
		post("/v1/admin/roles/" + id + "/accounts", Map.of("roleAccounts", Collections.singletonList(Map.of("accountId", "a1"))));
		post("/v1/admin/roles/" + id + "/groups", Map.of("roleGroups", Collections.singletonList(Map.of("groupId", "g1"))));
		post("/v1/admin/roles/" + id + "/permissions", Map.of("rolePermissions", Arrays.asList(Map.of("permissionId", "p1"), Map.of("permissionId", "p2"))));
		assertEquals(Collections.singletonList("a1"), ids(list(get("/v1/admin/roles/" + id + "/accounts"), "items"), "accountId"));
		assertEquals(Collections.singletonList("g1"), ids(list(get("/v1/admin/roles/" + id + "/groups"), "items"), "groupId"));
		assertEquals(2, list(get("/v1/admin/roles/" + id + "/permissions"), "items").size());

		assertEquals("New", call(HttpMethod.PUT, "/v1/admin/roles/" + id, Map.of("name", "New")).get("name"));
		call(HttpMethod.DELETE, "/v1/admin/roles/batch", Map.of("ids", Collections.singletonList(id)));
		assertTrue(status(HttpMethod.GET, "/v1/admin/roles/" + id, null).is5xxServerError());
	}

	@Test
	void menusAndOperationsBuildThePermissionTreeAndPermissionsLinkResources() {
		String app = "app-" + unique();
		// The root gets an id equal to its code and applicationId, so the tree query below can be
		// keyed by that one value.
		String root = (String) post("/v1/admin/menus", Map.of("id", app, "code", app, "name", "Application", "applicationId", app)).get("id");
		Map<String, Object> menu = post("/v1/admin/menus", Map.of("code", "m-" + unique(), "name", "Menu", "parentId", root));
		String menuId = (String) menu.get("id");
		// A menu posted with only a parentId is expected to take its applicationId from the
		// parent.
		assertEquals(app, menu.get("applicationId"));
		Map<String, Object> operation = post("/v1/admin/operations", Map.of("code", "o-" + unique(), "name", "Op", "parentId", menuId));
		// Two steps below the root, the operation is expected to report type "3" as a string and
		// level 3 as a number.
		assertEquals("3", operation.get("type"));
		assertEquals(3, operation.get("level"));

		// The tree is rooted at the application's root entry. Its children must be exactly the one
		// menu, and that menu's own children must be empty because operations are left out.
		Map<String, Object> tree = (Map<String, Object>) get("/v1/admin/menus/tree?applicationId=" + app).get("tree");
		List<Map<String, Object>> children = list(tree, "children");
		assertEquals(Collections.singletonList(menuId), ids(children, "id"));
		assertTrue(list(children.get(0), "children").isEmpty(), "the menu tree holds menus only");

		String resource = (String) post("/v1/admin/resources", Map.of("code", "res-" + unique(), "name", "Res", "url", "/api/x", "method", "GET")).get("id");
		// The menu's id doubles as a permission id here, so resources link to a menu through the
		// permissions endpoint.
		post("/v1/admin/permissions/" + menuId + "/resources", Map.of("permissionResources", Collections.singletonList(Map.of("resourceId", resource))));
		assertEquals(Collections.singletonList(resource), ids(list(get("/v1/admin/permissions/" + menuId + "/resources"), "items"), "resourceId"));
		// Loading the menu is expected to list the linked resource ids as well.
		assertEquals(Collections.singletonList(resource), get("/v1/admin/menus/" + menuId).get("resourceIds"));

		assertEquals("Menu 2", call(HttpMethod.PUT, "/v1/admin/menus/" + menuId, Map.of("name", "Menu 2")).get("name"));
		// The test expects the menus endpoint to refuse an operation's id with a 5xx status.
		assertTrue(status(HttpMethod.GET, "/v1/admin/menus/" + operation.get("id"), null).is5xxServerError(), "an operation is no menu");
		call(HttpMethod.DELETE, "/v1/admin/menus/" + menuId, null);
		// Deleting the menu is expected to take its child operation with it.
		assertTrue(status(HttpMethod.GET, "/v1/admin/operations/" + operation.get("id"), null).is5xxServerError(), "deleting a menu deletes its subtree");
		call(HttpMethod.DELETE, "/v1/admin/menus/batch", Map.of("ids", Collections.singletonList(root)));
	}

	@Test
	void resourcesRoutesAndConfigsAreMaintained() {
		String resource = (String) post("/v1/admin/resources", Map.of("code", "res-" + unique(), "name", "Res")).get("id");
		assertEquals("Res 2", call(HttpMethod.PUT, "/v1/admin/resources/" + resource, Map.of("name", "Res 2")).get("name"));
		call(HttpMethod.DELETE, "/v1/admin/resources/" + resource, null);
		assertTrue(status(HttpMethod.GET, "/v1/admin/resources/" + resource, null).is5xxServerError());

		String code = "route-" + unique();
		// Route updates are checked on the path alone; the query then finds the route by its
		// unique code.
		String route = (String) post("/v1/admin/routes", Map.of("code", code, "path", "/x/**", "url", "http://127.0.0.1:8097")).get("id");
		assertEquals("/y/**", call(HttpMethod.PUT, "/v1/admin/routes/" + route, Map.of("path", "/y/**")).get("path"));
		assertEquals(1, list(get("/v1/admin/routes?mapBean[code]=" + code), "items").size());
		call(HttpMethod.DELETE, "/v1/admin/routes/batch", Map.of("ids", Collections.singletonList(route)));
		assertTrue(status(HttpMethod.GET, "/v1/admin/routes/" + route, null).is5xxServerError());

		String category = "cat-" + unique();
		// The config gets a unique category so the category query below counts just this one
		// entry.
		String config = (String) post("/v1/admin/configs", Map.of("categoryCode", category, "categoryName", "C", "name", "n", "configKey", "k",
				"configValue", "v1", "editable", true)).get("id");
		call(HttpMethod.PUT, "/v1/admin/configs/" + config, Map.of("configValue", "v2"));
		assertEquals("v2", get("/v1/admin/configs/loadByCategoryKey?categoryCode=" + category + "&configKey=k").get("configValue"));
		assertEquals(1, list(get("/v1/admin/configs?mapBean[categoryCode]=" + category), "items").size());
		String fixed = (String) post("/v1/admin/configs", Map.of("categoryCode", category, "configKey", "fixed", "editable", false)).get("id");
		// Any non-200 answer passes, since all that matters is that an update to a config posted
		// with editable false is refused.
		assertNotEquals(200, status(HttpMethod.PUT, "/v1/admin/configs/" + fixed, Map.of("configValue", "x")).value(), "a config that is not editable is not updated");
	}
}
