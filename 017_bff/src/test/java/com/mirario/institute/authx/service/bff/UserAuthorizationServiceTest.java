/*
 * Checks the BFF's tree endpoints and grant-batch queries against the user authorization service.
 * The tree test seeds rows straight into the service's database, one domain, system, application
 * and role chain per call. It then queries the BFF with filters that should keep only one of the
 * two seeded chains. The grant test puts two accounts to userData, publishes a GrantedAfterEvent
 * inside the BFF's own context, and polls the operator's batch page until the batch appears. It
 * then loads the batch detail.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRole;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.event.GrantedAfterEvent;

/**
 * The calls to user-authorization-service-sa (the real program, running at its port): the business /
 * system / application / role trees with their filters, and the grant batch that a grant leaves.
 */
class UserAuthorizationServiceTest extends BffTestSupport {

	/**
	 * Raises the grant event directly in the running application context, without calling a grant
	 * endpoint.
	 */
	@Autowired
	private ApplicationEventPublisher publisher;

	/** A business domain, its system, an application in it and a role of the application. */
	private static String insertApplicationWithRole(String name) throws SQLException {
		// The random suffix makes every seeded id unique. For example, name tree with suffix
		// 1a2b3c4d gives tree-1a2b3c4d, domain bd-tree-1a2b3c4d, system sys-tree-1a2b3c4d and role
		// role-tree-1a2b3c4d.
		String app = name + "-" + UUID.randomUUID().toString().substring(0, 8);
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/user_authorization", "root", "")) {
			// Each row holds the SQL first, then its parameters in placeholder order. The domain
			// and system go in before the application that names them, and the role refers to the
			// application by its application id.
			for (String[] row : new String[][] {
					{ "INSERT INTO TB_UA_R_BUSINESS_DOMAIN (ID, CODE, NAME, DELETED) VALUES (?, ?, ?, 0)", "bd-" + app, "bd-" + app, "Domain " + app },
					{ "INSERT INTO TB_UA_R_SYSTEM (ID, CODE, NAME, DELETED) VALUES (?, ?, ?, 0)", "sys-" + app, "sys-" + app, "System " + app },
					{ "INSERT INTO TB_UA_APPLICATION (ID, APPLICATION_ID, NAME, ENABLED, DELETED, BUSINESS_DOMAIN_ID, SYSTEM_ID) VALUES (?, ?, ?, 1, 0, 'bd-" + app + "', 'sys-" + app + "')",
							"id-" + app, app, "App " + app },
					{ "INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, ?, 'reader', ?, 1, 0)", "role-" + app, app, "Reader " + app } }) {
				// JDBC placeholders are 1-based, so the loop starts at 1 and row[i] fills
				// placeholder i.
				try (PreparedStatement statement = connection.prepareStatement(row[0])) {
					for (int i = 1; i < row.length; i++) {
						statement.setString(i, row[i]);
					}
					statement.executeUpdate();
				}
			}
		}
		// Only the application id is returned, because every other seeded id is that id with a
		// prefix.
		return app;
	}

	@Test
	void treesOfTheFilteredDomainsSystemsApplicationsAndRoles() throws SQLException {
		String app = insertApplicationWithRole("tree");
		// A second chain whose ids the filters must exclude.
		insertApplicationWithRole("other");
		// Filters by the seeded domain and system ids. The application and role trees append
		// further parameters to this string.
		String filter = "?businessIds=bd-" + app + "&systemIds=sys-" + app;

		JSONArray domains = get("/api/v2/admin/commons/businessSystemTree" + filter).getJSONObject("data").getJSONArray("maps");
		// Only the filtered domain comes back, even though two were seeded.
		assertEquals(1, domains.size());
		assertEquals("sys-" + app, domains.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));

		// Walks domain, then system, and expects the seeded application as the system's first
		// child.
		JSONObject system = get("/api/v2/admin/commons/businessSystemApplicationTree" + filter).getJSONObject("data").getJSONArray("maps")
				.getJSONObject(0).getJSONArray("children").getJSONObject(0);
		assertEquals(app, system.getJSONArray("children").getJSONObject(0).getString("applicationId"));

		// Four levels deep: domain, system, application, role. The role id is role- plus the
		// application id.
		JSONObject application = get("/api/v2/admin/commons/businessSystemApplicationRoleTree" + filter + "&applicationIds=" + app)
				.getJSONObject("data").getJSONArray("maps").getJSONObject(0).getJSONArray("children").getJSONObject(0)
				.getJSONArray("children").getJSONObject(0);
		assertEquals("role-" + app, application.getJSONArray("children").getJSONObject(0).getString("id"));

		// roleKey is the role's name, space included. Once it narrows to the seeded role, the
		// first system keeps a single child.
		JSONArray systems = get("/api/v2/admin/commons/businessSystemRoleTree" + filter + "&roleKey=Reader " + app).getJSONObject("data")
				.getJSONArray("maps").getJSONObject(0).getJSONArray("children");
		assertEquals(1, systems.getJSONObject(0).getJSONArray("children").size());

		// This tree is searched by the domain's name, not by ids. A GROUP_COMMON entry leads the
		// list, and the matching domain sits alone under the second entry.
		JSONArray groups = get("/api/v2/admin/commons/gcommonBusinessSystemTree?businessKey=Domain " + app).getJSONObject("data").getJSONArray("maps");
		assertEquals("GROUP_COMMON", groups.getJSONObject(0).getString("code"));
		assertEquals("bd-" + app, groups.getJSONObject(1).getJSONArray("children").getJSONObject(0).getString("id"));
		assertEquals(1, groups.getJSONObject(1).getJSONArray("children").size());
	}

	@Test
	void aGrantLeavesABatchThatItsOperatorQueriesAndLoads() throws InterruptedException {
		// Fresh ids for role, operator and grantee, so batches from other runs cannot be counted.
		String role = "role-" + UUID.randomUUID();
		String operator = "operator-" + UUID.randomUUID();
		String account = "account-" + UUID.randomUUID();
		// Both accounts carry user names, which the batch later shows as grantAccountName and in
		// grantedUserSummary.
		put(userData, "accounts", Map.of("id", operator, "accountName", operator, "user", Map.of("name", "Operator")));
		put(userData, "accounts", Map.of("id", account, "accountName", account, "user", Map.of("name", "Grantee")));
		GrantedAccountRole grant = new GrantedAccountRole();
		grant.setAccountId(account);
		grant.setRoleId(role);
		GrantedDetail grantedDetail = new GrantedDetail();
		grantedDetail.getAddGrantedAccountRole().add(grant);
		// The event carries one added account-role grant and names the operator. The polling below
		// allows for the batch to be written after publishEvent returns.
		publisher.publishEvent(new GrantedAfterEvent(grantedDetail, null, operator, "1"));

		HttpHeaders headers = new HttpHeaders();
		// The operator goes in X-FORWARD-USER as URL-safe Base64 of a JSON user with the account
		// id as an attribute. The batch page is expected to list that user's batches, so the name
		// must match the event's operator.
		headers.set("X-FORWARD-USER", Base64.encodeBase64URLSafeString(
				JSON.toJSONString(Map.of("username", operator, "attributes", Map.of("accountId", operator))).getBytes(StandardCharsets.UTF_8)));
		JSONObject page = null;
		// Up to 40 tries 250 ms apart, about 10 seconds, stopping at the first page that has a
		// record. If none appears, page keeps the last empty answer and the count check fails.
		for (int i = 0; i < 40 && (page == null || page.getIntValue("recordCount") == 0); i++) {
			Thread.sleep(250);
			page = query(headers, "");
		}
		assertEquals(1, page.getIntValue("recordCount"));
		JSONObject batch = page.getJSONArray("items").getJSONObject(0);
		assertEquals("Operator", batch.getString("grantAccountName"));
		// The summary starts with the grantee's name and carries the count, here 1.
		assertEquals("Grantee等 1 个帐号/用户组/用户规则", batch.getString("grantedUserSummary"));
		// grantStatus filters the same page: the new batch matches status 1 and not 2.
		assertEquals(1, query(headers, "&mapBean[grantStatus]=1").getIntValue("recordCount"));
		assertEquals(0, query(headers, "&mapBean[grantStatus]=2").getIntValue("recordCount"));

		// The detail is loaded by the batch id from the page. Its first line must hold the grantee
		// as userPk, the role as rolePk and operate type 1.
		JSONObject detail = get("/api/v2/admin/grantBatches/" + batch.getString("id")).getJSONObject("data")
				.getJSONArray("grantBatchDetails").getJSONObject(0);
		assertEquals(account, detail.getString("userPk"));
		assertEquals(role, detail.getString("rolePk"));
		assertEquals("1", detail.getString("operateType"));
	}

	/**
	 * Pages the operator's grant batches with the given headers and returns the envelope's data
	 * object. filter is appended to the query string as is, so it must be empty or start with &.
	 */
	private JSONObject query(HttpHeaders headers, String filter) {
		return JSON.parseObject(rest.exchange("/api/v2/admin/grantBatches?pageIndex=0&pageSize=10" + filter, HttpMethod.GET,
				new HttpEntity<>(headers), String.class).getBody()).getJSONObject("data");
	}

}
