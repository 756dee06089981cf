/*
 * Covers three admin read paths with data seeded straight into the database or created through the
 * API, each test using unique ids so that the filters match only its own data. The tree test
 * filters by the domain and system ids that insertApplication derives and walks down the domain,
 * system, application and role levels. The batch test creates a batch with one detail, finds it by
 * its operator, excludes it with an earlier end bound and loads it back. The audit test seeds a
 * role and a grant and reads them back by account.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The admin endpoints that authx-service-bff calls: the business / system / application / role
 * tree, grant batches (create, query, load) and a grant audit query.
 */
class CommonsBatchesAuditsTest extends SaTestSupport {

	@Test
	void treeOfTheFilteredDomainSystemApplicationAndRoles() {
		String app = unique("tree");
		insertApplication(app, null, null, null);
		// A second application with its own domain and system, which the filter must leave out;
		// one map in the result therefore shows the filter works.
		insertApplication(unique("other"), null, null, null);
		jdbc.update("INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, ?, 'reader', 'Reader', 1, 0)", "role-" + app, app);

		JSONArray maps = exchange(HttpMethod.GET, "/v1/admin/commons/businessSystemApplicationRoleTree?businessIds=bd-" + app + "&systemIds=sys-" + app,
				null, null).getJSONObject("data").getJSONArray("maps");
		assertEquals(1, maps.size());
		// Walks down the first domain, its first system and that system's first application; each
		// level's children array holds the next level.
		JSONObject application = maps.getJSONObject(0).getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0);
		assertEquals(app, application.getString("applicationId"));
		assertEquals("role-" + app, application.getJSONArray("children").getJSONObject(0).getString("id"));
	}

	@Test
	void grantBatchIsCreatedQueriedByItsOperatorAndLoadedWithItsDetails() {
		String operator = unique("operator");
		// The batch is tied to a unique operator, the account that the queries below filter on.
		String id = exchange(HttpMethod.POST, "/v1/admin/grantBatches", null, Map.of("batchNo", unique("batch"), "batchStatus", "1",
				"grantAccount", operator, "grantTime", "2026-03-01T10:00:00.000+0000", "grantedUserCount", 1,
				"grantBatchDetails", List.of(Map.of("operateType", "1", "userType", "Account", "userPk", "u-1", "roleType", "Role", "rolePk", "r-1"))))
				.getJSONObject("data").getString("id");

		JSONObject page = exchange(HttpMethod.GET, "/v1/admin/grantBatches?operateAccount=" + operator + "&pageIndex=0&pageSize=10", null, null).getJSONObject("data");
		assertEquals(1, page.getIntValue("recordCount"));
		assertEquals(id, page.getJSONArray("items").getJSONObject(0).getString("id"));
		// An end bound earlier than the batch's grant time must exclude it, so the count is 0.
		assertEquals(0, exchange(HttpMethod.GET, "/v1/admin/grantBatches?operateAccount=" + operator + "&mapBean[grantTimeEnd]=2026-02-28", null, null)
				.getJSONObject("data").getIntValue("recordCount"));

		JSONObject detail = exchange(HttpMethod.GET, "/v1/admin/grantBatches/" + id, null, null).getJSONObject("data").getJSONArray("grantBatchDetails").getJSONObject(0);
		assertEquals("u-1", detail.getString("userPk"));
		// The detail reports the operator that was set on the batch; the detail map sent above had
		// no grantAccount of its own.
		assertEquals(operator, detail.getString("grantAccount"));
	}

	@Test
	void auditOfTheRolesGrantedToAnAccount() {
		String app = unique("audit");
		String account = unique("account");
		insertApplication(app, null, null, null);
		jdbc.update("INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, ?, 'auditor', 'Auditor', 1, 0)", "role-" + app, app);
		// No account row is created, so the audit has to find the account from the grant row
		// alone.
		jdbc.update("INSERT INTO TB_GRANTED_ACCOUNT_ROLE (ID, ACCOUNT_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", unique("gar"), account, "role-" + app);

		JSONObject page = exchange(HttpMethod.GET, "/v1/admin/grantAudits/auditGrantedAccountRoles?pageIndex=0&pageSize=10&mapBean[accountId]=" + account,
				null, null).getJSONObject("data");
		assertEquals(1, page.getIntValue("recordCount"));
		JSONObject item = page.getJSONArray("items").getJSONObject(0);
		assertEquals("Auditor", item.getString("roleName"));
		// insertApplication derives the domain id as bd- plus the application id, so this ties
		// role, application and domain together.
		assertEquals("bd-" + app, item.getString("businessDomainId"));
	}

}
