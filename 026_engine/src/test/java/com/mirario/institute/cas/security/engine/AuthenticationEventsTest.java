/*
 * End-to-end tests of the login receivers, driven through the support base class. Each test
 * publishes success or failure events and waits until the logs or side records appear. It then
 * asserts on the stored authentication logs, abnormal records, used IPs and agents, lock histories
 * and accounts. Every test uses unique names and IPs, so records left by other tests cannot match
 * its queries, and the security strategy is put before each test. Absence is asserted only after
 * settle, because an await can only wait for something to appear.
 */
package com.mirario.institute.cas.security.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.util.TypeUtils;
import com.mirario.institute.cas.sa.domain.log.entity.AbnormalAuthnLog;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;
import com.mirario.institute.cas.security.engine.log.repository.AbnormalAuthnLogRepository;
import com.mirario.institute.cas.security.engine.log.repository.AuthenticationLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;

/**
 * local.authentication.succeeded / failed: the login logged, its IP and agent recorded, and the
 * login rules 1-4 with the locks of the security strategy.
 */
class AuthenticationEventsTest extends EngineTestSupport {

	@Autowired
	private AuthenticationLogRepository authenticationLogRepository;

	@Autowired
	private AbnormalAuthnLogRepository abnormalAuthnLogRepository;

	@BeforeEach
	void strategy() {
		putSecurityStrategy();
	}

	/**
	 * Builds the event the receivers read: userId is uid- plus the name, fingerprintId is fp- plus
	 * the agent, and authnTime is now; failures add a fail reason and go to the failed routing
	 * key.
	 */
	private void login(boolean succeeded, String username, String ip, String userAgent) {
		Map<String, Object> event = map("userId", "uid-" + username, "loginUsername", username, "ip", ip,
				"userAgent", userAgent, "fingerprintId", "fp-" + userAgent, "authnTime", new Date(), "authnWay", "PASSWORD");
		if (!succeeded) {
			event.put("authnFailReason", "BAD_CREDENTIALS");
		}
		publish(succeeded ? "local.authentication.succeeded" : "local.authentication.failed", event);
	}

	/**
	 * Query by example matches only the probe's non-null fields, here the username.
	 */
	private List<AuthenticationLog> logs(String username) {
		AuthenticationLog probe = new AuthenticationLog();
		probe.setUsername(username);
		return authenticationLogRepository.findAll(Example.of(probe));
	}

	private void awaitLogs(String username, int count) {
		// Waits for at least count logs, not exactly count.
		await(count + " logs of " + username, () -> logs(username).size() >= count);
	}

	/**
	 * A null username or ip is left out of the match, so abnormal("2", null, ip) counts records of
	 * any account from that IP.
	 */
	private long abnormal(String type, String username, String ip) {
		AbnormalAuthnLog probe = new AbnormalAuthnLog();
		probe.setAbnormalType(type);
		probe.setUsername(username);
		probe.setIp(ip);
		return abnormalAuthnLogRepository.count(Example.of(probe));
	}

	/**
	 * Dates come back in the maps as JSON values; castToDate turns them into a Date before its
	 * milliseconds are taken.
	 */
	private static long time(Object jsonDate) {
		return TypeUtils.castToDate(jsonDate).getTime();
	}

	@Test
	void succeededLoginIsLoggedAndItsNewIpAndAgentRecorded() {
		String username = unique("ok");
		String ip = unique("10.1");
		// Stubs the area lookup for this IP, giving the 中国-郑州(电信) text the log must carry.
		putIpArea(ip, "中国", "郑州", "电信");

		login(true, username, ip, "Firefox");
		awaitLogs(username, 1);
		AuthenticationLog log = logs(username).get(0);
		// 1 is the success result; the failure test expects 2.
		assertEquals("1", log.getAuthnResult());
		assertEquals(ip, log.getIp());
		assertEquals("中国-郑州(电信)", log.getIpArea());
		assertEquals("PASSWORD", log.getAuthnWay());
		await("used ip", () -> casSa("accountUsedIps", "username", username).size() == 1);
		await("used agent", () -> casSa("accountUsedAgents", "username", username).size() == 1);
		Map<String, Object> usedIp = casSa("accountUsedIps", "username", username).get(0);
		assertEquals(ip, usedIp.get("ip"));
		assertEquals("uid-" + username, usedIp.get("userId"));

		// the same IP and agent again: known ones, still one each; a new IP: a second one
		login(true, username, ip, "Firefox");
		login(true, username, ip + "-2", "Firefox");
		awaitLogs(username, 3);
		await("second used ip", () -> casSa("accountUsedIps", "username", username).size() == 2);
		// Waits without a condition, so a wrongly added second agent would have time to appear
		// before the count is checked.
		settle();
		assertEquals(1, casSa("accountUsedAgents", "username", username).size());
	}

	@Test
	void repeatedFailuresLockTheAccountByTheStrategy() {
		String username = unique("fail");
		String ip = unique("10.2");
		// Stored unlocked, so the later check sees the lock flip accountNonLocked to false.
		putCasSa("accounts", map("id", "acc-" + username, "username", username, "accountNonLocked", true));

		login(false, username, ip, "Chrome");
		login(false, username, ip, "Chrome");
		awaitLogs(username, 2);
		// Two failures lock nothing; the fail rule fires on the third.
		settle();
		AuthenticationLog log = logs(username).get(0);
		assertEquals("2", log.getAuthnResult());
		assertEquals("BAD_CREDENTIALS", log.getAuthnFailReason());
		assertEquals(0, abnormal("3", username, null));
		assertTrue(casSa("accountLockHistories", "userName", username).isEmpty());

		login(false, username, ip, "Chrome");
		await("lock history", () -> !casSa("accountLockHistories", "userName", username).isEmpty());
		Map<String, Object> lock = casSa("accountLockHistories", "userName", username).get(0);
		assertEquals(true, lock.get("locked"));
		// locked for the strategy's accountFreezePeriod: 30 minutes
		assertEquals(30 * 60 * 1000L, time(lock.get("unlockTime")) - time(lock.get("lockTime")));
		// The reason reads: failed logins of one user reached 3 within 1 minute.
		assertEquals("1分钟内同一用户登录失败次数达到3次", lock.get("lockReason"));
		await("account locked", () -> Boolean.FALSE.equals(casSa("accounts", "username", username).get(0).get("accountNonLocked")));
		assertEquals(1, abnormal("3", username, null));
		// 3 logins stay under the account (5) and IP (4) thresholds
		assertEquals(0, abnormal("1", username, null));
		assertEquals(0, abnormal("2", null, ip));
	}

	@Test
	void tooManyLoginsOfOneAccountBreakRule1() {
		String username = unique("many");
		// A fresh IP each time keeps the IP rule out; four logins are one short of rule 1.
		for (int i = 0; i < 4; i++) {
			login(true, username, unique("10.3"), "Safari");
		}
		awaitLogs(username, 4);
		settle();
		assertEquals(0, abnormal("1", username, null));

		// The fifth login breaks rule 1 once and also locks the account.
		login(true, username, unique("10.3"), "Safari");
		await("rule 1", () -> abnormal("1", username, null) == 1);
		await("account lock", () -> !casSa("accountLockHistories", "userName", username).isEmpty());
	}

	@Test
	void tooManyLoginsFromOneIpBreakRule2() {
		String ip = unique("10.4");
		// One success and two failures under different names share the IP, three logins in all,
		// one below the IP threshold.
		String first = unique("ip");
		login(true, first, ip, "Edge");
		for (int i = 0; i < 2; i++) {
			login(false, unique("ip"), ip, "Edge");
		}
		awaitLogs(first, 1);
		// Counted by IP, since the three logins have different usernames.
		await("3 logs from the ip", () -> {
			AuthenticationLog probe = new AuthenticationLog();
			probe.setIp(ip);
			return authenticationLogRepository.count(Example.of(probe)) == 3;
		});
		settle();
		assertEquals(0, abnormal("2", null, ip));

		// The fourth login from the IP breaks rule 2 and locks the IP.
		login(false, unique("ip"), ip, "Edge");
		await("rule 2", () -> abnormal("2", null, ip) == 1);
		await("ip lock", () -> !casSa("ipLockHistories", "ip", ip).isEmpty());
		assertEquals(true, casSa("ipLockHistories", "ip", ip).get(0).get("locked"));
	}

	@Test
	void aLoginWithAnAgentNeverUsedBeforeBreaksRule4() {
		String username = unique("agent");
		String ip = unique("10.5");
		// Two logins with one agent raise nothing, so the account's first agent is not flagged.
		login(true, username, ip, "Opera");
		login(true, username, ip, "Opera");
		awaitLogs(username, 2);
		settle();
		assertEquals(0, abnormal("4", username, null));

		// A different agent is flagged once, and the abnormal record keeps that agent's string.
		login(true, username, ip, "Vivaldi");
		await("rule 4", () -> abnormal("4", username, null) == 1);
		AbnormalAuthnLog probe = new AbnormalAuthnLog();
		probe.setAbnormalType("4");
		probe.setUsername(username);
		assertEquals("Vivaldi", abnormalAuthnLogRepository.findAll(Example.of(probe)).get(0).getUserAgent());
	}
}
