/*
 * Seeds a role and a grant in the database, puts an empty entry in Redis under the key the look-up
 * reads, and checks that the look-up answers from Redis with no roles. It then asks for a refresh
 * and polls until the granted role shows. Accounts are covered by a direct grant; groups by a
 * grant to a group the account belongs to according to the user data documents. The refresh timers
 * also run every two seconds, so the planted entry may be replaced at any time, which is why the
 * empty answer is checked right after it is set.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;

/**
 * The role look-ups of the gateways and CAS (/v1 and /v2 security roles), answered from the
 * account and group roles kept in Redis, and the forced refresh of those.
 */
class SecurityRolesTest extends SaTestSupport {

	@Autowired
	private StringRedisTemplate redis;

	/**
	 * Collects role ids in response order; tests compare with a list of at most one element, so
	 * order does not matter there.
	 */
	private List<String> roleIds(String path) {
		return exchange(HttpMethod.GET, path, null, null).getJSONObject("data").getJSONArray("roles").stream()
				.map(role -> ((JSONObject) role).getString("id")).collect(Collectors.toList());
	}

	private String role(String app, String code) {
		// The name equals the code; enabled and not deleted, so it counts as a live role.
		String id = unique("role");
		jdbc.update("INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, ?, ?, ?, 1, 0)", id, app, code, code);
		return id;
	}

	@Test
	void accountRolesComeFromRedisAndTheRefreshRenewsThem() throws Exception {
		String app = unique("sec");
		insertApplication(app, "org-a", null, null);
		String roleId = role(app, "viewer");
		String account = unique("acc");
		putUserData("accounts", Map.of("id", account, "accountName", account));
		jdbc.update("INSERT INTO TB_GRANTED_ACCOUNT_ROLE (ID, ACCOUNT_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", unique("gar"), account, roleId);

		// a stale entry in Redis wins over the database
		redis.opsForValue().set("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:" + account, "{\"accountId\":\"" + account + "\",\"applicationRoles\":{}}");
		// The grant row exists, yet the look-up returns nothing, because it answers from the
		// planted Redis entry.
		assertEquals(List.of(), roleIds("/v1/security/roles/applicationId/" + app + "/accountId/" + account));

		// Only starts the refresh; the renewed entry is polled for afterwards.
		exchange(HttpMethod.POST, "/v2/security/roles/refreshRedis/accountRoles", null, null);
		await("account roles refreshed", () -> roleIds("/v1/security/roles/applicationId/" + app + "/accountId/" + account).equals(List.of(roleId)));
		assertEquals(List.of(roleId), roleIds("/v2/security/roles/applicationId/" + app + "/accountId/" + account));
		// The path without an application id gives the same single role, as the account has no
		// other grant.
		assertEquals(List.of(roleId), roleIds("/v1/security/roles/accountId/" + account));
	}

	@Test
	void groupRolesComeFromRedisAndTheRefreshRenewsThem() throws Exception {
		String app = unique("sec");
		insertApplication(app, "org-a", null, null);
		String roleId = role(app, "member");
		String account = unique("acc");
		String group = unique("grp");
		putUserData("groups", Map.of("id", group, "name", "Group " + group, "deleted", false));
		// The link document's id joins the account and group ids, keeping it unique per pair.
		putUserData("accountGroups", Map.of("id", account + group, "accountId", account, "groupId", group));
		jdbc.update("INSERT INTO TB_GRANTED_GROUP_ROLE (ID, GROUP_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", unique("ggr"), group, roleId);

		redis.opsForValue().set("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:" + group, "{\"groupId\":\"" + group + "\",\"applicationRoles\":{}}");
		// The account has no direct grant, so its roles can only come through the group entry,
		// which is empty.
		assertEquals(List.of(), roleIds("/v2/security/roles/applicationId/" + app + "/accountId/" + account));

		exchange(HttpMethod.POST, "/v2/security/roles/refreshRedis/groupRoles", null, null);
		await("group roles refreshed", () -> roleIds("/v2/security/roles/applicationId/" + app + "/accountId/" + account).equals(List.of(roleId)));
	}

}
