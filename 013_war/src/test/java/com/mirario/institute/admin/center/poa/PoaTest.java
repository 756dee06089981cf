package com.mirario.institute.admin.center.poa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.admin.center.poa.application.refresh.AdminCenterSaPermissionRoleSetRefreshToMemeryTimer;
import com.mirario.institute.admin.center.poa.application.refresh.AdminCenterSaResourceRoleSetRefreshToMemeryTimer;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

/**
 * The permissions, menus, operations and resources of an account, as admin-center-poa works them
 * out from the account (user-data-service stand-in), its roles and the role sets of
 * admin-center-sa (the real program at 8095), which the refresh timers load. The roles come from a
 * small server in this test that answers user-authorization-service's
 * /v1/security/roles/accountId/{accountId} with the roles the test gives the account.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PoaTest {

	/**
	 * Base URL of the running back end; create and seedAdminCenter post to it directly, not
	 * through the POA.
	 */
	private static final String SA = "http://127.0.0.1:8095";

	/**
	 * Maps an account id to the role JSON objects the in-process server returns for it. It is a
	 * concurrent map because the server's handler thread reads what the test thread writes.
	 */
	private static final Map<String, String> ROLES_OF_ACCOUNT = new ConcurrentHashMap<>();

	/**
	 * Started when the class is initialized, so its port already exists when properties registers
	 * it.
	 */
	private static final HttpServer AUTHZ = authz();

	/**
	 * Plain client for the back end and user-data-service; rest, by contrast, calls the POA on its
	 * random port.
	 */
	private static final RestTemplate HTTP = new RestTemplate();

	/** The user-data-service stand-in (its port can be moved as the stand-ins allow: -Dstubs.user-data-service.port). */
	private static final String USER_DATA = "http://127.0.0.1:" + Integer.getInteger("stubs.user-data-service.port", 8080);

	/**
	 * Set once by seedAdminCenter. app is the application id every seeded row carries, while appId
	 * is the id of the top permission row.
	 */
	private static String app;
	private static String appId;
	private static String menuId;
	private static String operationId;
	private static String resourceId;
	private static String roleId;
	private static String roleCode;

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private AdminCenterSaPermissionRoleSetRefreshToMemeryTimer permissionTimer;

	@Autowired
	private AdminCenterSaResourceRoleSetRefreshToMemeryTimer resourceTimer;

	private static HttpServer authz() {
		try {
			// Port 0 lets the system pick a free port, and a backlog of 0 takes the system
			// default.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/v1/security/roles/accountId/", exchange -> {
				// Keeps what follows the last slash; for example,
				// /v1/security/roles/accountId/acc-1a2b3c4d gives acc-1a2b3c4d.
				String accountId = exchange.getRequestURI().getPath().replaceAll(".*/", "");
				// Given {"id":"x","code":"c"}, the body is
				// {"code":0,"data":{"roles":[{"id":"x","code":"c"}]}}; an unknown account or an
				// empty entry gives an empty roles array.
				byte[] body = ("{\"code\":0,\"data\":{\"roles\":[" + ROLES_OF_ACCOUNT.getOrDefault(accountId, "") + "]}}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				// The length passed is the byte count, not the character count, so non-ASCII role
				// text is still sent whole.
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Points the POA's user-authorization-service and user-data-service URLs at the in-process
	 * server and at USER_DATA before the context starts.
	 */
	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) {
		registry.add("user-authorization-service.server.url", () -> "http://127.0.0.1:" + AUTHZ.getAddress().getPort());
		registry.add("user-data-service.server.url", () -> USER_DATA);
	}

	private static String unique(String name) {
		// Eight hex characters of a random UUID keep names apart across runs against the same
		// database, e.g. role-3f9a1c2e.
		return name + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	@SuppressWarnings("unchecked")
	private static String create(String path, Map<String, Object> body) {
		// Expects the back end to answer with data.id; a missing data map throws
		// NullPointerException and fails seeding.
		Map<String, Object> response = HTTP.postForObject(SA + path, body, Map.class);
		return (String) ((Map<String, Object>) response.get("data")).get("id");
	}

	/** An application with a menu and an operation; a role that holds them and a resource. */
	@BeforeAll
	static void seedAdminCenter() throws Exception {
		app = unique("app");
		appId = unique("p");
		menuId = unique("p");
		operationId = unique("p");
		roleCode = unique("role");
		// The role and the resource are created through the back end's API, which returns their
		// ids; the resource's path pattern covers everything under /app.
		roleId = create("/v1/admin/roles", Map.of("code", roleCode, "name", "R", "status", "1"));
		resourceId = create("/v1/admin/resources", Map.of("code", unique("res"), "applicationId", app, "method", "GET", "path", "/" + app + "/**", "access", "authorize", "status", "1"));
		// Permission rows are written straight to the database with ids chosen here, so the test
		// knows them in advance.
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/admin_center", "root", "")) {
			PreparedStatement permission = connection.prepareStatement("insert into tb_mgt_permission "
					+ "(id, deleted, application_id, parent_id, code, name, status, type, support_identity, sort_order) values (?, 0, ?, ?, ?, ?, '1', ?, ?, 1)");
			// Each row is {id, parentId, type, supportIdentity}, forming the chain appId, then
			// menuId, then operationId. The name is "P " plus the type, e.g. "P 2".
			for (String[] p : new String[][] { { appId, "0", "1", "teacher" }, { menuId, appId, "2", null }, { operationId, menuId, "3", null } }) {
				permission.setString(1, p[0]);
				permission.setString(2, app);
				permission.setString(3, p[1]);
				permission.setString(4, p[0]);
				permission.setString(5, "P " + p[2]);
				permission.setString(6, p[2]);
				permission.setString(7, p[3]);
				permission.executeUpdate();
			}
			// Ties the resource to the operation; this is the only link between the seeded
			// resource and the role.
			PreparedStatement link = connection.prepareStatement("insert into tb_mgt_permission_resource (id, deleted, permission_id, resource_id) values (?, 0, ?, ?)");
			link.setString(1, unique("pr"));
			link.setString(2, operationId);
			link.setString(3, resourceId);
			link.executeUpdate();
		}
		// Runs after the inserts so the back end can find all three permission rows it grants to
		// the role.
		HTTP.postForObject(SA + "/v1/admin/rolePermissions/" + roleId + "/permissions", Map.of("rolePermissions",
				List.of(Map.of("permissionId", appId), Map.of("permissionId", menuId), Map.of("permissionId", operationId))), Map.class);
	}

	/** An account of user-data-service with the roles (JSON objects) given. */
	private static String account(String roles) {
		// Registers the account with user-data-service through /stub/accounts and records its
		// roles for the in-process server. Returns the account name, which is what the POA looks
		// the account up by.
		String accountName = unique("user");
		String accountId = unique("acc");
		HTTP.postForObject(USER_DATA + "/stub/accounts", Map.of("id", accountId, "accountName", accountName), Map.class);
		ROLES_OF_ACCOUNT.put(accountId, roles);
		return accountName;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> data(String path) {
		// Fails with the path and body in the message unless the POA answers 200, then returns the
		// body's data map.
		ResponseEntity<Map> response = rest.getForEntity(path, Map.class);
		assertEquals(200, response.getStatusCodeValue(), () -> path + " " + response.getBody());
		return (Map<String, Object>) response.getBody().get("data");
	}

	@SuppressWarnings("unchecked")
	private static Set<Object> ids(Map<String, Object> data, String key) {
		// Compares ids only, as a set, so order and duplicate entries don't affect the check.
		return ((List<Map<String, Object>>) data.get(key)).stream().map(m -> m.get("id")).collect(Collectors.toSet());
	}

	@Test
	void theGrantsOfAnAccountFollowItsRoles() {
		// Reloads both caches so they include the rows seeded above, whatever was cached before.
		permissionTimer.refresh();
		resourceTimer.refresh();
		// The role carries the seeded code but an unknown id, so any grant here can only come from
		// matching by code.
		String byCode = account("{\"id\":\"other\",\"code\":\"" + roleCode + "\"}");
		String base = "/v1/permissions/accountName/" + byCode;
		// One call returns menus, operations, resources and identities; the single identity comes
		// from the appId row's supportIdentity.
		Map<String, Object> all = data(base + "/permissions?applicationId=" + app);
		// The appId row is counted among the menus, while the operation shows up only under
		// operations.
		assertEquals(Set.of(appId, menuId), ids(all, "menus"));
		assertEquals(Set.of(operationId), ids(all, "operations"));
		assertEquals(Set.of(resourceId), ids(all, "resources"));
		assertEquals(List.of("teacher"), all.get("identities"));
		assertEquals(Set.of(appId, menuId), ids(data(base + "/menus?applicationId=" + app), "menus"));
		assertEquals(Set.of(operationId), ids(data(base + "/operations?applicationId=" + app), "operations"));
		assertEquals(Set.of(resourceId), ids(data(base + "/resources?applicationId=" + app), "resources"));
		assertEquals(Set.of(appId, menuId), ids(data("/v1/menus/accountName/" + byCode + "/menus?applicationId=" + app), "menus"));

		// Now the id matches and the code does not, which checks matching by role id.
		String byId = account("{\"id\":\"" + roleId + "\",\"code\":\"another\"}");
		assertEquals(Set.of(operationId), ids(data("/v1/permissions/accountName/" + byId + "/operations?applicationId=" + app), "operations"),
				"a role is also matched by its id");
		// An empty roles string gives an empty array, so the account is granted nothing.
		assertTrue(ids(data("/v1/permissions/accountName/" + account("") + "/permissions?applicationId=" + app), "menus").isEmpty(),
				"an account without roles holds nothing");
	}

	@Test
	void anUnknownAccountIsAnError() {
		// This account name is never registered, so user-data-service has no such account.
		ResponseEntity<Map> response = rest.getForEntity("/v1/permissions/accountName/no-such-account/menus", Map.class);
		// The POA answers with HTTP 500, code -1 and the account name in the message.
		assertEquals(500, response.getStatusCodeValue());
		assertEquals(-1, response.getBody().get("code"));
		assertEquals("accountName [no-such-account] not exist", response.getBody().get("message"));
	}
}
