/*
 * Drives the application API over HTTP against the running context and checks each result through
 * the API and, where the API cannot show it, straight in the database. Each test makes its own
 * application id with unique, so rows from other tests never match its queries. The first test
 * sets the sync settings and runs the sync twice against SyncRolesTestController.ROLES, changing
 * the map between the calls. The second creates, updates, reads and deletes a role by hand, then
 * waits for a seeded grant of that role to be revoked.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The application's own API: its sync settings, the role sync from its sync address, and role
 * CRUD for an application whose roles are kept by hand.
 */
class AppApiTest extends SaTestSupport {

	/**
	 * Lists the codes of every non-deleted role of one application in a single page
	 * (loadAll=true), sorted so the assertions can compare with a fixed-order list whatever order
	 * the API returns.
	 */
	private List<String> roleCodes(String applicationId) {
		JSONObject page = exchange(HttpMethod.GET, "/v1/app/roles?loadAll=true&mapBean[deleted]=false&applicationId=" + applicationId, null, null);
		JSONArray items = page.getJSONObject("data").getJSONArray("items");
		return items.stream().map(item -> ((JSONObject) item).getString("code")).sorted().collect(Collectors.toList());
	}

	@Test
	void syncSettingsAndRoleSyncFromTheSyncAddress() {
		String applicationId = unique("app");
		insertApplication(applicationId, "org-a", "2", "");
		// The roles must be in the map before the sync call, because the test controller answers
		// an empty list for an application it does not know.
		SyncRolesTestController.ROLES.put(applicationId, List.of(
				Map.of("id", "x1", "code", "reader", "name", "Reader", "memo", "reads"),
				Map.of("id", "x2", "code", "writer", "name", "Writer", "memo", "writes")));

		// Points at this test's own server on its random port, so the service fetches the roles
		// from SyncRolesTestController.
		String syncUrl = "http://127.0.0.1:" + port + "/test/syncRoles";
		exchange(HttpMethod.PUT, "/v1/app/applications/updateByAapplicationId?applicationId=" + applicationId, null, Map.of("syncMode", "1", "syncUrl", syncUrl));
		JSONObject app = exchange(HttpMethod.GET, "/v1/app/applications/getByAapplicationId?applicationId=" + applicationId, null, null).getJSONObject("data");
		assertEquals(syncUrl, app.getString("syncUrl"));

		exchange(HttpMethod.POST, "/v1/app/applications/syncRoleByAapplicationId?applicationId=" + applicationId, null, null);
		assertEquals(List.of("reader", "writer"), roleCodes(applicationId));

		// a role the address no longer lists is removed, a changed one updated
		SyncRolesTestController.ROLES.put(applicationId, List.of(Map.of("id", "x1", "code", "reader", "name", "Reader 2", "memo", "reads")));
		// After the map change only reader is listed, so writer must drop out of the non-deleted
		// roles.
		exchange(HttpMethod.POST, "/v1/app/applications/syncRoleByAapplicationId?applicationId=" + applicationId, null, null);
		assertEquals(List.of("reader"), roleCodes(applicationId));
		// Read from TB_ROLE directly because roleCodes returns codes only, not names.
		assertEquals("Reader 2", jdbc.queryForObject("SELECT NAME FROM TB_ROLE WHERE APPLICATION_ID = ? AND CODE = 'reader'", String.class, applicationId));
	}

	@Test
	void rolesKeptByHand() throws Exception {
		String applicationId = unique("app");
		insertApplication(applicationId, "org-a", "2", "");
		// The id the service generates for the new role comes back in the response and is used in
		// the paths of the later calls.
		String id = exchange(HttpMethod.POST, "/v1/app/roles?applicationId=" + applicationId, null,
				Map.of("code", "auditor", "name", "Auditor", "enabled", true)).getJSONObject("data").getString("id");
		exchange(HttpMethod.PUT, "/v1/app/roles/" + id + "?applicationId=" + applicationId, null, Map.of("code", "auditor", "name", "Chief auditor", "enabled", true));
		assertEquals("Chief auditor", exchange(HttpMethod.GET, "/v1/app/roles/" + id + "?applicationId=" + applicationId, null, null).getJSONObject("data").getString("name"));
		assertEquals(List.of("auditor"), roleCodes(applicationId));

		String grant = unique("gar");
		// Seeds a grant of the new role to a random account directly in the table, so that its
		// revocation can be checked after the delete.
		jdbc.update("INSERT INTO TB_GRANTED_ACCOUNT_ROLE (ID, ACCOUNT_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", grant, unique("acc"), id);

		exchange(HttpMethod.DELETE, "/v1/app/roles/" + id + "?applicationId=" + applicationId, null, null);
		// The delete shows at once in the listing, but the grant is revoked later, so the check
		// after this one polls.
		assertEquals(List.of(), roleCodes(applicationId));
		// the grants of a removed role are revoked by the grant event listener
		await("grant revoked", () -> jdbc.queryForObject("SELECT COUNT(*) FROM TB_GRANTED_ACCOUNT_ROLE WHERE ID = ? AND DELETED = 1", Integer.class, grant) == 1);
	}

}
