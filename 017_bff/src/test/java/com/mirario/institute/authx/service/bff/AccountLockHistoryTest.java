/*
 * Seeds lock records and an account into the stub services, queries and unlocks through the
 * program's HTTP API, then checks the stub's stored state and the log event. One test sends
 * forwarded-user and log headers and captures the admin log event from the spied listener; the
 * other sends neither and expects no event.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.authx.log.event.AdminOperateLogCreateEvent;
import com.mirario.institute.authx.service.bff.authx.log.model.AdminOperateLogModel;

/**
 * Account lock history (cas-server-sa-api) and unlocking, with the admin operation log that the
 * unlock writes when the request comes through admin-center-zuul.
 */
class AccountLockHistoryTest extends BffTestSupport {

	/**
	 * Serializes the value to JSON, takes its UTF-8 bytes and encodes them as URL-safe Base64, the
	 * form the program is expected to decode from these headers.
	 */
	private static String header(Object value) {
		return Base64.encodeBase64URLSafeString(JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void queriesLockedAccountsAndUnlocksOneWithAnAdminLog() {
		// Two lock records share no id; only lock-t1 is both for account-t1 and locked, so the
		// filtered query below should match exactly one.
		put(casSaApi, "accountLockHistories", Map.of("id", "lock-t1", "userName", "account-t1",
				"lockTime", "2026-01-02 08:00:00", "lockReason", "密码错误次数过多", "locked", true));
		put(casSaApi, "accountLockHistories", Map.of("id", "lock-t2", "userName", "account-t2",
				"lockTime", "2026-01-02 09:00:00", "locked", false));
		// The log content is expected to use this accountName, found by the lock record's
		// userName, rather than the userName itself.
		put(userData, "accounts", Map.of("id", "account-t1", "accountName", "zhangsan"));

		// The mapBean[...] parameters carry the filters; with pageSize 10 the single match fits on
		// page 0.
		JSONObject page = get("/api/v2/admin/accountLockHistories?pageIndex=0&pageSize=10"
				+ "&mapBean[username]=account-t1&mapBean[locked]=true");
		assertEquals(0, page.getIntValue("code"));
		assertEquals(1, page.getJSONObject("data").getLongValue("recordCount"));
		assertEquals("密码错误次数过多",
				page.getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("lockReason"));

		HttpHeaders headers = new HttpHeaders();
		headers.set("X-FORWARD-USER", header(Map.of("username", "admin", "attributes", Map.of("accountId", "admin-1"))));
		headers.set("X-Authx-Log", header(Map.of("uid", "log-1", "primaryLog", true, "gateway", "admin-center-zuul",
				"ip", "10.1.2.3", "userAgent", "test-agent")));
		// The PUT carries only headers and no body; the lock id in the path selects the record.
		JSONObject unlocked = JSON.parseObject(rest.exchange("/api/v2/admin/accountLockHistories/lock-t1",
				HttpMethod.PUT, new HttpEntity<>(headers), String.class).getBody());
		assertEquals(0, unlocked.getIntValue("code"));
		// Reads the record straight from the stub, confirming the program wrote the unlock through
		// rather than only answering success.
		assertFalse(read(casSaApi, "accountLockHistories", "lock-t1").getBooleanValue("locked"));

		ArgumentCaptor<AdminOperateLogCreateEvent> event = ArgumentCaptor.forClass(AdminOperateLogCreateEvent.class);
		// timeout(5000) polls for up to five seconds, so the check passes even if the listener is
		// called after the HTTP response returns.
		verify(adminOperateLogEventListener, timeout(5000)).handleAdminOperateLogCreateEvent(event.capture());
		AdminOperateLogModel log = event.getValue().getModel();
		assertEquals("解锁账号【zhangsan】", log.getContent());
		assertEquals("admin-1", log.getAccountId());
		assertEquals("10.1.2.3", log.getIp());
		assertEquals("log-1", log.getUid());
		assertEquals("UPDATE", log.getOperateType());
		// The log's data id is the account's id, not the lock record's id.
		assertEquals("account-t1", log.getOperateDataId());
	}

	@Test
	void noAdminLogOutsideTheAdminGateway() throws InterruptedException {
		put(casSaApi, "accountLockHistories", Map.of("id", "lock-t3", "userName", "account-t1",
				"lockTime", "2026-01-03 08:00:00", "locked", true));
		// No forwarding or log headers are sent, so the request does not come through the admin
		// gateway.
		rest.put("/api/v2/admin/accountLockHistories/lock-t3", null);
		assertFalse(read(casSaApi, "accountLockHistories", "lock-t3").getBooleanValue("locked"));
		// Gives a listener call that came after the response time to happen before asserting it
		// never did.
		Thread.sleep(500);
		verify(adminOperateLogEventListener, org.mockito.Mockito.never()).handleAdminOperateLogCreateEvent(any());
	}

}
