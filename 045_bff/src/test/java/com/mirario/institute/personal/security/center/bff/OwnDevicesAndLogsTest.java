/*
 * Seeds device and log records for a fresh user on the stub servers, then checks what the list,
 * trust, remove and page-list endpoints return for that user and for an unknown one.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user's trusted devices (cas-server-sa-api) and the personal and admin operate logs about the
 * user's password (authx-log).
 */
class OwnDevicesAndLogsTest extends BffTestSupport {

	private static final String AGENTS = "/api/v1/user/accountUsedAgent";

	@Test
	void trustAndRemoveOwnDevices() {
		newUser();
		// Two devices are seeded: one owned by the user and one by another user id, so the list
		// must show only the first.
		String mine = "ag-" + userId;
		String others = "ag-other-" + userId;
		stub(casSaUrl, "accountUsedAgents", Map.of("id", mine, "userId", userId, "username", username, "fingerprintId", "fp1",
				"userAgent", "Firefox", "trusted", false, "lastUsedTime", "2026-12-01 10:00:00"));
		stub(casSaUrl, "accountUsedAgents", Map.of("id", others, "userId", "someone-else", "username", "x", "fingerprintId", "fp2",
				"userAgent", "Chrome", "trusted", false, "lastUsedTime", "2026-12-02 10:00:00"));

		JSONArray items = get(AGENTS + "?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items");
		assertEquals(1, items.size());
		assertEquals(mine, items.getJSONObject(0).getString("id"));

		// Marks the user's own device trusted, after which the next list shows trusted as true.
		JSONObject trusted = call(HttpMethod.PUT, AGENTS + "/trustUsedAgent", Map.of("agentId", mine, "agentTrust", true), headers());
		assertEquals("保存成功", trusted.getJSONObject("data").getString("message"));
		assertTrue(get(AGENTS + "?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items").getJSONObject(0).getBooleanValue("trusted"));

		// Removing the other user's device gets the failure message. Removing the user's own
		// device succeeds and leaves the list empty.
		JSONObject foreign = call(HttpMethod.DELETE, AGENTS + "/removeUsedAgent", Map.of("agentId", others), headers());
		assertEquals("移除失败", foreign.getJSONObject("data").getString("message"));
		JSONObject removed = call(HttpMethod.DELETE, AGENTS + "/removeUsedAgent", Map.of("agentId", mine), headers());
		assertEquals("移除成功", removed.getJSONObject("data").getString("message"));
		assertEquals(0, get(AGENTS + "?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items").size());
	}

	@Test
	void passwordLogsOfTheUser() {
		newUser();
		// Seeds two personal entries for the account name and one admin entry whose operateDataId
		// is the user id.
		stub(authxLogUrl, "personal_operate_log", Map.of("accountName", username, "operateType", "UPDATE", "dataType", "USER",
				"content", "修改密码"));
		stub(authxLogUrl, "personal_operate_log", Map.of("accountName", username, "operateType", "UPDATE", "dataType", "USER",
				"content", "绑定第三方账号"));
		stub(authxLogUrl, "admin_operate_log", Map.of("operateDataId", userId, "operateDataType", "USER", "operateType", "UPDATE",
				"dataType", "USER", "content", "重置密码"));

		JSONObject personal = get("/api/v1/personalOperateLog/pageList?pageIndex=0&pageSize=20");
		// Only one of the two personal entries is counted: the one whose content is asserted
		// below.
		assertEquals(1, personal.getJSONObject("data").getLongValue("recordCount"), personal.toJSONString());
		assertEquals("修改密码", personal.getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("content"));
		JSONObject admin = get("/api/v1/adminOperateLog/pageList?pageIndex=0&pageSize=20");
		assertEquals(1, admin.getJSONObject("data").getLongValue("recordCount"), admin.toJSONString());

		// headers() reads userId at each call, so later requests carry an unknown user id while
		// username stays the same.
		userId = "no-such-user";
		JSONObject unknown = get("/api/v1/personalOperateLog/pageList?pageIndex=0&pageSize=20");
		// The error comes back as status 500 inside the JSON body, with no data and a non-empty
		// message.
		assertEquals(500, unknown.getIntValue("status"));
		assertNull(unknown.get("data"));
		assertFalse(unknown.getString("message").isEmpty());
	}

}
