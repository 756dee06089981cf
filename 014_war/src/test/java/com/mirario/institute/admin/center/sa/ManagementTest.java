/*
 * Exercises the role, role-permission, resource and authn endpoints over HTTP. Permission trees,
 * accounts and routes are built directly through the autowired services and repository, so HTTP
 * results can be matched against known ids. Permissions form a nested set: each node's lft and rgt
 * bound its subtree, and inserts, moves and deletes renumber them, which permissionsAreANestedSet
 * traces step by step. Relating accounts, groups or permissions to a role replaces the whole set,
 * while the import endpoints add or update by code. The authn test ties one application, menu and
 * operation to a role, a resource and an account, then checks each view the authn endpoints derive
 * from that chain.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.admin.center.management.domain.entity.Account;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.entity.PermissionResource;
import com.mirario.institute.admin.center.management.domain.entity.Route;
import com.mirario.institute.admin.center.management.domain.repo.AccountRepository;
import com.mirario.institute.admin.center.management.domain.service.PermissionService;
import com.mirario.institute.admin.center.management.domain.service.RouteService;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * Roles (with their relations and import), role permissions, resources, the permission tree and
 * the authn data API built on them; configs, SPAs and role sync.
 */
class ManagementTest extends SaTestSupport {

	/**
	 * Builds permissions without HTTP, so lft, rgt and level can be read from the returned
	 * entities.
	 */
	@Autowired
	private PermissionService permissionService;

	/**
	 * Inserts accounts directly; no account endpoint is used here.
	 */
	@Autowired
	private AccountRepository accountRepository;

	/**
	 * Inserts routes directly for the authn route check.
	 */
	@Autowired
	private RouteService routeService;

	/**
	 * Inserts a permission under a unique code. Types "1", "2" and "3" are used here for
	 * application, menu and operation, matching the authn views that list them, and parentId "0"
	 * marks a top-level node. A child may pass a null applicationId and take its parent's.
	 */
	private Permission permission(String applicationId, String parentId, String type) {
		Permission p = new Permission();
		p.setApplicationId(applicationId);
		p.setParentId(parentId);
		p.setCode(unique("perm"));
		p.setName("P");
		p.setType(type);
		p.setStatus("1");
		p.setOrder(1);
		return permissionService.insert(p);
	}

	/**
	 * Collects the id of each map in order, so id lists can be compared with List.equals.
	 */
	private static List<Object> ids(List<Map<String, Object>> list) {
		return list.stream().map(m -> m.get("id")).collect(Collectors.toList());
	}

	@Test
	void permissionsAreANestedSet() {
		Permission app = permission(unique("app"), "0", "1");
		Permission menu = permission(null, app.getId(), "2");
		Permission operation = permission(null, menu.getId(), "3");
		// app is read again because adding the two children moved its rgt.
		app = permissionService.selectById(app.getId());
		assertEquals(app.getApplicationId(), operation.getApplicationId(), "a child takes its parent's application");
		// With L as app's lft, menu sits at L+1, operation at L+2 and app's rgt at L+5, so three
		// nodes take the six numbers L to L+5.
		assertEquals(List.of(app.getLft() + 1, app.getLft() + 2, app.getLft() + 5), List.of(menu.getLft(), operation.getLft(), app.getRgt()));
		// Levels count from one at the root: app 1, menu 2, operation 3.
		assertEquals(3, operation.getLevel());

		Permission moved = permissionService.selectById(operation.getId());
		moved.setParentId(app.getId());
		// Changing parentId and updating moves the node directly under app.
		permissionService.update(moved);
		// Both nodes are read again because the move renumbers lft, rgt and level in the database.
		menu = permissionService.selectById(menu.getId());
		moved = permissionService.selectById(operation.getId());
		assertEquals(menu.getLft() + 1, menu.getRgt(), "the old parent became a leaf");
		assertEquals(2, moved.getLevel());

		// The AssertionError thrown after a successful delete is not a RuntimeException, so it
		// escapes the catch and fails the test; only the refusal is swallowed.
		try {
			permissionService.deleteById(app.getId());
			throw new AssertionError("a node with children is not deleted");
		} catch (RuntimeException expected) {
		}
		permissionService.deleteById(moved.getId());
		// menu was read after the move and before this delete, so app's rgt equal to menu's rgt
		// plus one shows that the deleted leaf's two numbers were taken out.
		assertEquals(menu.getRgt() + 1, permissionService.selectById(app.getId()).getRgt(), "the gap is closed");
	}

	@Test
	@SuppressWarnings("unchecked")
	void rolesWithTheirRelationsAndImport() {
		String code = unique("role");
		String id = (String) post("/v1/admin/roles", Map.of("code", code, "name", "R", "status", "1")).get("id");
		// A second role with the same code must fail with HTTP 500.
		assertEquals(500, status(HttpMethod.POST, "/v1/admin/roles", Map.of("code", code)), "codes are unique");
		data(HttpMethod.PUT, "/v1/admin/roles/" + id, Map.of("name", "R2"));
		assertEquals("R2", get("/v1/admin/roles/" + id).get("name"));
		assertEquals(1, items(get("/v1/admin/roles?pageIndex=0&pageSize=5&mapBean[code]=" + code), "items").size());

		post("/v1/admin/roles/" + id + "/accounts", Map.of("roleAccounts", List.of(Map.of("accountId", "a1"), Map.of("accountId", "a2"))));
		// The second call sends only a2 and a3, so a1 is dropped and a2 is kept once.
		post("/v1/admin/roles/" + id + "/accounts", Map.of("roleAccounts", List.of(Map.of("accountId", "a2"), Map.of("accountId", "a3"))));
		// Sorted before comparing, so the test does not rely on the order loadAll returns.
		assertEquals(List.of("a2", "a3"), items(get("/v1/admin/roles/" + id + "/accounts?loadAll=true"), "items").stream()
				.map(l -> l.get("accountId")).sorted().collect(Collectors.toList()), "relating replaces the accounts");
		// The group and permission ids here are plain strings with no matching rows, and the
		// relate calls still succeed.
		post("/v1/admin/roles/" + id + "/groups", Map.of("roleGroups", List.of(Map.of("groupId", "g1"))));
		assertEquals(1, items(get("/v1/admin/roles/" + id + "/groups?loadAll=true"), "items").size());
		post("/v1/admin/roles/" + id + "/permissions", Map.of("rolePermissions", List.of(Map.of("permissionId", "p1"))));
		assertEquals(1, items(get("/v1/admin/roles/" + id + "/permissions?loadAll=true"), "items").size());

		String imported = unique("role");
		// The list mixes a new code with the existing one: the new code creates a role, and the
		// existing code updates its name to R3.
		post("/v1/admin/roles/importRole", Map.of("roleList", List.of(Map.of("code", imported, "name", "I"), Map.of("code", code, "name", "R3"))));
		assertEquals("R3", get("/v1/admin/roles/" + id).get("name"), "an imported code updates the role");
		assertEquals(1, items(get("/v1/admin/roles?pageIndex=0&pageSize=5&mapBean[code]=" + imported), "items").size());

		// The open sync endpoint echoes the applicationId and lists the role while it is not
		// deleted.
		Map<String, Object> sync = get("/v1/admin/open/sync/roles?applicationId=app");
		assertEquals("app", sync.get("applicationId"));
		assertTrue(items(sync, "roles").stream().anyMatch(r -> code.equals(r.get("code"))));

		data(HttpMethod.DELETE, "/v1/admin/roles/batch", Map.of("ids", List.of(id)));
		assertEquals(true, get("/v1/admin/roles/" + id).get("deleted"));
		// After the batch soft delete the role still loads by id, but the sync list leaves it out.
		assertTrue(items(get("/v1/admin/open/sync/roles?applicationId=app"), "roles").stream().noneMatch(r -> code.equals(r.get("code"))));
	}

	@Test
	void rolePermissionsRelateAndImport() {
		String roleCode = unique("role");
		String roleId = (String) post("/v1/admin/roles", Map.of("code", roleCode, "status", "1")).get("id");
		String path = "/v1/admin/rolePermissions/" + roleId + "/permissions";
		// First relates an id with no permission row, to show that the later import keeps it.
		post(path, Map.of("rolePermissions", List.of(Map.of("permissionId", "x"))));
		Permission menu = permission(unique("app"), "0", "2");
		// Import matches permissions by code; the unknown code is skipped without failing the
		// call, since post asserts success.
		post("/v1/admin/rolePermissions/importRolePermission", Map.of("rolePermissionList",
				List.of(Map.of("roleCode", roleCode, "permissionIdOrCodes", List.of(menu.getCode(), "no-such-permission")))));
		// The result is x plus menu's id: the earlier x survives, and the code resolved to menu's
		// id.
		assertEquals(Set.of("x", menu.getId()), items(get(path + "?loadAll=true"), "items").stream()
				.map(l -> l.get("permissionId")).collect(Collectors.toSet()), "an import adds");
		// A relate call then replaces both with menu alone, which leaves one item.
		post(path, Map.of("rolePermissions", List.of(Map.of("permissionId", menu.getId()))));
		assertEquals(1, items(get(path + "?loadAll=true"), "items").size(), "relating replaces");
	}

	@Test
	void resourcesWithImport() {
		String app = unique("app");
		String code = unique("res");
		// A resource of application app whose path begins with its own code.
		String id = (String) post("/v1/admin/resources", Map.of("code", code, "applicationId", app, "method", "GET", "path", "/" + code + "/a/**", "access", "authenticate", "status", "1")).get("id");
		data(HttpMethod.PUT, "/v1/admin/resources/" + id, Map.of("access", "denyAll"));
		assertEquals("denyAll", get("/v1/admin/resources/" + id).get("access"));
		assertEquals(1, items(get("/v1/admin/resources?pageIndex=0&pageSize=5&mapBean[code]=" + code), "items").size());

		String other = unique("res");
		// other belongs to a different random application, so an import for app must leave it as
		// it is.
		post("/v1/admin/resources", Map.of("code", other, "applicationId", unique("app"), "path", "/o"));
		String added = unique("res");
		// One import for app: code updates the existing resource's path, other is not matched
		// across applications, and added is created.
		post("/v1/admin/resources/importResource", Map.of("applicationId", app, "resourceList", List.of(
				Map.of("code", code, "path", "/" + code + "/b/**"), Map.of("code", other, "path", "/changed"), Map.of("code", added, "path", "/c"))));
		assertEquals("/" + code + "/b/**", get("/v1/admin/resources/" + id).get("path"));
		assertEquals("/o", items(get("/v1/admin/resources?pageIndex=0&pageSize=5&mapBean[code]=" + other), "items").get(0).get("path"),
				"a resource of another application is not touched");
		assertEquals(1, items(get("/v1/admin/resources?pageIndex=0&pageSize=5&mapBean[code]=" + added), "items").size());
		// Removes the resource created at the start.
		data(HttpMethod.DELETE, "/v1/admin/resources/" + id, null);
	}

	@Test
	void authnDataForTheGatewayAndThePoa() {
		String app = unique("app");
		// Builds the chain application, then menu, then operation; the children take app through
		// their parents.
		Permission application = permission(app, "0", "1");
		Permission menu = permission(null, application.getId(), "2");
		Permission operation = permission(null, menu.getId(), "3");
		String roleCode = unique("role");
		String roleId = (String) post("/v1/admin/roles", Map.of("code", roleCode, "status", "1")).get("id");
		// The role holds all three permissions, one of each type.
		post("/v1/admin/rolePermissions/" + roleId + "/permissions", Map.of("rolePermissions",
				List.of(Map.of("permissionId", application.getId()), Map.of("permissionId", menu.getId()), Map.of("permissionId", operation.getId()))));
		// A resource of app with access authorize, which the resource-role views below report.
		String resourceId = (String) post("/v1/admin/resources", Map.of("code", unique("res"), "applicationId", app, "method", "GET", "path", "/" + app + "/**", "access", "authorize", "status", "1")).get("id");
		// Links the resource to the operation through the service; resource() fills in only the
		// resource id, and the operation is passed as the owner.
		permissionService.relatePermissionResources(operation, List.of(resource(resourceId)));
		Account account = new Account();
		account.setUsername(unique("user"));
		// The account is inserted directly and then tied to the role over HTTP, so that
		// /v1/authn/{username} can resolve its roles and permissions.
		account = accountRepository.insert(account);
		post("/v1/admin/roles/" + roleId + "/accounts", Map.of("roleAccounts", List.of(Map.of("accountId", account.getId()))));
		String user = "/v1/authn/" + account.getUsername();

		assertEquals(account.getId(), get(user + "/account").get("id"));
		assertEquals(List.of(roleCode), items(get(user + "/roles"), "roles").stream().map(r -> r.get("code")).collect(Collectors.toList()));
		// Each per-user view returns only its own type: application, menu (filtered by
		// applicationId) and operation, one id each.
		assertEquals(List.of(application.getId()), ids(items(get(user + "/applicationPermissions"), "permissions")));
		assertEquals(List.of(menu.getId()), ids(items(get(user + "/menuPermissions?applicationId=" + app), "permissions")));
		assertEquals(List.of(operation.getId()), ids(items(get(user + "/operationPermissions"), "permissions")));
		// An unknown username fails with HTTP 500 instead of returning an empty list.
		assertEquals(500, status(HttpMethod.GET, "/v1/authn/" + unique("nobody") + "/roles", null));

		List<Map<String, Object>> sets = items(get("/v1/authn/permissionRoleSets?applicationId=" + app), "permissionRoleSets");
		// There is one set for each of the three permissions under app, and the first set lists
		// the role.
		assertEquals(3, sets.size());
		assertEquals(roleCode, items(sets.get(0), "roles").get(0).get("code"));
		// type=2 narrows the permission-role ids to the menu.
		assertEquals(List.of(menu.getId()), ids(items(get("/v1/authn/permissionRoleIds?applicationId=" + app + "&type=2"), "permissionRoleIds")));
		Map<String, Object> resourceSet = items(get("/v1/authn/resourceRoleSets?applicationId=" + app), "resourceRoleSets").get(0);
		assertEquals(roleCode, items(resourceSet, "roles").get(0).get("code"));
		// app has a single resource, and its roleIds list holds just this role.
		assertEquals(List.of(roleId), items(get("/v1/authn/resourceRoleIds?applicationId=" + app), "resourceRoleIds").get(0).get("roleIds"));
		assertTrue(items(get("/v1/authn/roles"), "roles").stream().anyMatch(r -> roleCode.equals(r.get("code"))));
		assertNotNull(get("/v1/authn/applications").get("applications"));

		Route route = new Route();
		route.setCode(unique("route"));
		route.setPathPrefix("/" + route.getCode());
		route.setUrl("http://127.0.0.1:8095");
		route.setStatus("1");
		// A route inserted directly with status 1 must appear in the authn route list.
		routeService.insert(route);
		assertTrue(items(get("/v1/authn/routes"), "routes").stream().anyMatch(r -> route.getCode().equals(r.get("code"))));
	}

	/**
	 * Builds a permission-resource link that holds only the resource id.
	 */
	private static PermissionResource resource(String resourceId) {
		PermissionResource link = new PermissionResource();
		link.setResourceId(resourceId);
		return link;
	}
}
