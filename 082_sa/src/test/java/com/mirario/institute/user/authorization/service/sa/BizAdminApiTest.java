/*
 * Acts as an organization admin by sending the gateway user header that orgAdmin builds, and
 * follows the biz admin API end to end: it creates and queries an application of that
 * organization, is refused another organization's application, creates a role and grants it to an
 * account. It then polls Redis, the operate log table and both statistics endpoints until the
 * effects of the grant appear. The admin's authority rests on a grant row of role
 * user-authz-org-admin of application "10", seeded straight into the database. All ids of one test
 * come from one unique prefix, so the seeded domain and system rows match the new application.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The biz admin API of the developer centre: an organization admin (role user-authz-org-admin of
 * application "10") manages the applications, roles and grants of their organization; a grant
 * goes through the in-process listeners (operate log, role and account statistics, Redis roles).
 */
class BizAdminApiTest extends SaTestSupport {

	/**
	 * Used only to read the account roles entry that the grant is expected to write.
	 */
	@Autowired
	private StringRedisTemplate redis;

	/** An organization admin of a new organization, known to the user-data-service stand-in. */
	private HttpHeaders orgAdmin(String org) {
		// A new admin on each call; the account document holds the organization id the admin
		// belongs to.
		String adminId = unique("admin");
		putUserData("accounts", Map.of("id", adminId, "accountName", adminId, "name", "Admin " + org, "organizationId", org));
		// Application "10" is shared by every call and every test class, and INSERT IGNORE makes a
		// repeated insert of the same row a no-op instead of a failure.
		jdbc.update("INSERT IGNORE INTO TB_UA_APPLICATION (ID, APPLICATION_ID, NAME, ENABLED, DELETED) VALUES ('app-authz-10', '10', 'Authz', 1, 0)");
		// Reuses an org admin role that an earlier call created, so repeated calls share one role;
		// the fixed id is used only when none is found.
		List<String> roles = jdbc.queryForList("SELECT ID FROM TB_ROLE WHERE APPLICATION_ID = '10' AND CODE = 'user-authz-org-admin' AND DELETED = 0", String.class);
		String roleId = roles.isEmpty() ? "role-authz-org-admin" : roles.get(0);
		if (roles.isEmpty()) {
			jdbc.update("INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, '10', 'user-authz-org-admin', 'Org admin', 1, 0)", roleId);
		}
		// Grants that role to the new admin; this row is all the admin's rights rest on.
		jdbc.update("INSERT INTO TB_GRANTED_ACCOUNT_ROLE (ID, ACCOUNT_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", unique("gar"), adminId, roleId);
		// The admin id serves as both the username and the account id in the header.
		return userHeaders(adminId, adminId);
	}

	@Test
	void applicationsRolesAndGrantsOfTheManagedOrganization() throws Exception {
		String org = unique("org");
		HttpHeaders admin = orgAdmin(org);
		String app = unique("biz");
		// The seed application is inserted only for its rows bd-<app>-seed and sys-<app>-seed,
		// which the created application references below.
		insertApplication(app + "-seed", org, null, null);
		String bd = "bd-" + app + "-seed";
		String base = "/api/v1/authz/biz/admin";

		JSONObject created = exchange(HttpMethod.POST, base + "/applications", admin, Map.of("applicationId", app, "name", "Biz app", "enabled", true,
				"organizationId", org, "businessDomainId", bd, "systemId", "sys-" + app + "-seed")).getJSONObject("data");
		assertEquals(org, created.getString("organizationId"));
		JSONObject page = exchange(HttpMethod.GET, base + "/applications/query?pageIndex=0&pageSize=20&mapBean[applicationId]=" + app, admin, null).getJSONObject("data");
		// The filter is the new, unique application id, so exactly one record shows the
		// application was saved and is visible to this admin.
		assertEquals(1, page.getIntValue("recordCount"));

		// another organization's application is out of reach
		String foreign = unique("foreign");
		insertApplication(foreign, unique("org"), null, null);
		// Uses the raw template because exchange asserts a 2xx status; fetching another
		// organization's application by its row id must fail with status 500.
		assertEquals(500, rest.exchange(base + "/applications/id-" + foreign, HttpMethod.GET, new org.springframework.http.HttpEntity<>(admin), String.class).getStatusCodeValue());

		String roleId = exchange(HttpMethod.POST, base + "/roles/applicationId/" + app + "/create", admin, Map.of("code", "editor", "name", "Editor", "enabled", true))
				.getJSONObject("data").getString("id");

		String user = unique("user");
		putUserData("accounts", Map.of("id", user, "accountName", user, "name", "User " + user, "organizationId", org));
		// Besides the user data document, the account is written to TB_UA_R_ACCOUNT with the same
		// username, so both sources give the same account name.
		jdbc.update("INSERT INTO TB_UA_R_ACCOUNT (ID, USERNAME, NAME, DELETED) VALUES (?, ?, ?, 0)", user, user, "User " + user);
		// Grants the one role to the one account; the listeners act after this call returns, so
		// their effects are polled rather than asserted at once.
		exchange(HttpMethod.POST, base + "/granted/applicationId/" + app + "/grantedRoleAccounts", admin, Map.of("roleIds", List.of(roleId), "addAccountIds", List.of(user)));

		JSONObject granted = exchange(HttpMethod.GET, base + "/granted/applicationId/" + app + "/grantedRoleAccounts?pageIndex=0&pageSize=20&roleIds=" + roleId, admin, null).getJSONObject("data");
		// Only the first account is checked, since the role was just created and granted to this
		// account alone.
		assertEquals(user, granted.getJSONArray("accounts").getJSONObject(0).getString("accountName"));

		// the grant events: Redis roles of the account, operate log, role and account statistics
		await("redis roles", () -> String.valueOf(redis.opsForValue().get("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:" + user)).contains(roleId));
		await("operate log", () -> jdbc.queryForObject("SELECT COUNT(*) FROM TB_GRANT_OPERATE_LOG WHERE USER_PK = ? AND ROLE_PK = ?", Integer.class, user, roleId) == 1);
		// Polls until the statistics row exists, then reads it once more to check its count of 1,
		// the single grantee.
		await("role statistics", () -> exchange(HttpMethod.GET, "/v1/admin/grantRoleStats?mapBean[rolePks]=" + roleId, null, null)
				.getJSONObject("data").getJSONArray("items").size() == 1);
		JSONObject roleStat = exchange(HttpMethod.GET, "/v1/admin/grantRoleStats?mapBean[rolePks]=" + roleId, null, null).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		assertEquals(1, roleStat.getIntValue("grantedAccountCount"));
		await("account statistics", () -> exchange(HttpMethod.GET, "/v1/admin/grantAccountStats?mapBean[userPks]=" + user, null, null)
				.getJSONObject("data").getJSONArray("items").size() == 1);
		// grantedRoleNames is checked with contains, not equality of the whole string.
		assertTrue(exchange(HttpMethod.GET, "/v1/admin/grantAccountStats?mapBean[userPks]=" + user, null, null).getJSONObject("data").getJSONArray("items")
				.getJSONObject(0).getString("grantedRoleNames").contains("Editor"));
	}

}
