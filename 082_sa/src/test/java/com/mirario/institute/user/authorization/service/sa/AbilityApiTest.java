/*
 * Integration tests that drive the role administration endpoints over HTTP, using the rest client,
 * JDBC template and helpers of SaTestSupport. The first test shows that an application must be
 * switched to sync mode "2" before a role write is accepted, then creates, renames and deletes a
 * role. The second starts with an application already in mode "2" and does the same through the
 * user-auth paths. It then switches the application to mode "1", with a sync address pointing at a
 * test controller on the running port, and checks that a sync pulls that controller's role in.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The ability integration (an application keeping its roles by hand, X-Account-Name / X-App-Id
 * headers) and the older user-auth API over the same logic.
 */
class AbilityApiTest extends SaTestSupport {

	/**
	 * Every request in these tests is sent as account "ability-admin" for the given application
	 * id.
	 */
	private HttpHeaders appHeaders(String applicationId) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("X-Account-Name", "ability-admin");
		headers.set("X-App-Id", applicationId);
		return headers;
	}

	/**
	 * Reads the data.responseMessage array, skips roles flagged deleted and returns the names
	 * sorted. A deleted role that is still listed therefore counts as gone, and assertions do not
	 * depend on list order.
	 */
	private List<String> names(JSONObject result) {
		return result.getJSONObject("data").getJSONArray("responseMessage").stream()
				.map(role -> (JSONObject) role).filter(role -> !role.getBooleanValue("deleted"))
				.map(role -> role.getString("name")).sorted().collect(Collectors.toList());
	}

	@Test
	void abilityAdminKeepsRolesByHand() {
		String app = unique("ability");
		insertApplication(app, "org-a", null, null);
		HttpHeaders headers = appHeaders(app);
		String base = "/api/ability/admin";

		// roles can only be written once the application keeps them by hand
		ResponseEntity<String> refused = rest.exchange(base + "/roles?applicationId=" + app, HttpMethod.POST,
				new org.springframework.http.HttpEntity<>(Map.of("code", "c1", "name", "N1", "enabled", true), headers), String.class);
		assertEquals(500, refused.getStatusCodeValue());

		assertEquals("2", exchange(HttpMethod.POST, base + "/set/createRole/mode?applicationId=" + app, headers, null).getJSONObject("data").getString("syncMode"));
		String id = exchange(HttpMethod.POST, base + "/roles?applicationId=" + app, headers, Map.of("code", "c1", "name", "N1", "enabled", true))
				.getJSONObject("data").getJSONObject("responseMessage").getString("id");
		exchange(HttpMethod.PUT, base + "/roles?applicationId=" + app + "&id=" + id, headers, Map.of("code", "c1", "name", "N1 renamed", "enabled", true));
		assertEquals(List.of("N1 renamed"), names(exchange(HttpMethod.GET, base + "/roles/applicationId/" + app + "?pageIndex=0&pageSize=20", headers, null)));

		exchange(HttpMethod.DELETE, base + "/roles?applicationId=" + app + "&id=" + id, headers, null);
		assertEquals(List.of(), names(exchange(HttpMethod.GET, base + "/roles/applicationId/" + app + "?pageIndex=0&pageSize=20", headers, null)));
	}

	@Test
	void userAuthApiWritesRolesAndSyncsFromTheStoredAddress() {
		String app = unique("userauth");
		// The application is inserted already in sync mode "2" with an empty sync address, so role
		// writes work here without calling the mode switch first.
		insertApplication(app, "org-a", "2", "");
		HttpHeaders headers = appHeaders(app);
		String base = "/api/user/auth/admin";

		String id = exchange(HttpMethod.POST, base + "/create/user", headers, Map.of("code", "u1", "name", "U1", "enabled", true)).getJSONObject("data").getJSONObject("responseMessage").getString("id");
		exchange(HttpMethod.POST, base + "/update/user/" + id, headers, Map.of("code", "u1", "name", "U1 renamed", "enabled", true));
		assertEquals(List.of("U1 renamed"), names(exchange(HttpMethod.GET, base + "/getUser/app", headers, null)));
		exchange(HttpMethod.POST, base + "/delete/user/" + id, headers, null);
		assertEquals(List.of(), names(exchange(HttpMethod.GET, base + "/getUser/app", headers, null)));

		// Seeds the test controller's static ROLES for this application, so the sync call reads
		// exactly one role named "Synced" from the address stored on the next line.
		SyncRolesTestController.ROLES.put(app, List.of(Map.of("id", "s1", "code", "synced", "name", "Synced", "memo", "")));
		jdbc.update("UPDATE TB_UA_APPLICATION SET SYNC_MODE = '1', SYNC_URL = ? WHERE APPLICATION_ID = ?", "http://127.0.0.1:" + port + "/test/syncRoles", app);
		exchange(HttpMethod.POST, base + "/sycnRole", headers, null);
		assertTrue(names(exchange(HttpMethod.GET, base + "/getUser/app", headers, null)).contains("Synced"));
	}

}
