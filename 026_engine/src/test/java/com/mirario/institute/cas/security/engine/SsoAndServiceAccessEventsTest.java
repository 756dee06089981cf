/*
 * Tests the engine's handling of sso.log and service.access messages. Each test publishes events
 * with freshly generated ids, waits until the engine's repositories show the log, then counts
 * TicketAbnormalLog records by rule type and object. Rules 21 and 22 are keyed by service URL and
 * rule 11 by username. The threshold tests send exactly the threshold count and settle to show
 * that no record appears, then send one more to cross it.
 */
package com.mirario.institute.cas.security.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mirario.institute.cas.sa.domain.abnormalLog.entity.TicketAbnormalLog;
import com.mirario.institute.cas.sa.domain.abnormalLog.repository.TicketAbnormalLogRepository;
import com.mirario.institute.cas.sa.domain.log.entity.ServiceAccessLog;
import com.mirario.institute.cas.sa.domain.log.repository.ServiceAccessLogRepository;
import com.mirario.institute.cas.security.engine.log.entity.SSOLog;
import com.mirario.institute.cas.security.engine.log.repository.SSOLogRepository;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;

/**
 * sso.log and service.access: the session and access logs, and the ticket rules 11, 21 and 22 (with
 * the thresholds of application.yml: 20, 10 and 0).
 */
class SsoAndServiceAccessEventsTest extends EngineTestSupport {

	@Autowired
	private SSOLogRepository ssoLogRepository;

	@Autowired
	private ServiceAccessLogRepository serviceAccessLogRepository;

	@Autowired
	private TicketAbnormalLogRepository ticketAbnormalLogRepository;

	private long ticketAbnormal(String type, String abnormalObj) {
		TicketAbnormalLog probe = new TicketAbnormalLog();
		probe.setAbnormalType(type);
		probe.setAbnormalObj(abnormalObj);
		// Query by example matches on the two fields set on the probe, rule type and abnormal
		// object.
		return ticketAbnormalLogRepository.count(Example.of(probe));
	}

	private void accessing(String username, String service, String tgt, String st) {
		// The nested key selects the event kind. serviceAccessing records a grant; IP and agent
		// are fixed, and only user, service, TGT and ST vary.
		publish("service.access", map("serviceAccessing", map("userId", "uid-" + username, "loginUsername", username,
				"ip", "10.9.0.1", "userAgent", "Firefox", "accessingTime", new Date(), "accessService", service,
				"ticketGrantingTicketId", tgt, "serviceTicketId", st)));
	}

	private void notValidated(String st) {
		// Carries only the ST and an expiry time, so the engine has to match it to the log that
		// accessing wrote; tests therefore await the grant first.
		publish("service.access", map("serviceNotValidated", map("expiredTime", new Date(), "serviceTicketId", st)));
	}

	private long accessLogs(String service) {
		ServiceAccessLog probe = new ServiceAccessLog();
		probe.setAccessService(service);
		return serviceAccessLogRepository.count(Example.of(probe));
	}

	private long unvalidated(String service) {
		ServiceAccessLog probe = new ServiceAccessLog();
		probe.setAccessService(service);
		// "2" is the validateResult left by a serviceNotValidated event, as the tests assert after
		// sending one.
		probe.setValidateResult("2");
		return serviceAccessLogRepository.count(Example.of(probe));
	}

	@Test
	void ssoLoginIsLoggedAndItsLogoutCompletesTheLog() {
		String tgt = unique("TGT");
		String username = unique("sso");
		publish("sso.log", map("ssoLogined", map("loginUsername", username, "ip", "10.8.0.1", "userAgent", "Firefox",
				"loginTime", new Date(), "ticketGrantingTicketId", tgt)));
		// await does not keep the result of its lambda, so the log is read again afterwards.
		await("sso log", () -> ssoLogRepository.findSingleByTGT(tgt) != null);
		SSOLog ssoLog = ssoLogRepository.findSingleByTGT(tgt);
		assertEquals(username, ssoLog.getUsername());
		assertNotNull(ssoLog.getLoginTime());
		// The logout time stays null until an ssoLogouted event with the same TGT arrives.
		assertNull(ssoLog.getLogoutTime());

		publish("sso.log", map("ssoLogouted", map("username", username, "logoutTime", new Date(), "ticketGrantingTicketId", tgt)));
		await("logout", () -> ssoLogRepository.findSingleByTGT(tgt).getLogoutTime() != null);
	}

	@Test
	void serviceAccessIsLoggedAndItsValidationCompletesTheLog() {
		// Each run gets its own service URL, so the rule counts keyed by service start at zero.
		String service = unique("https://app") + "/login";
		String tgt = unique("TGT");
		String st = unique("ST");
		accessing(unique("acc"), service, tgt, st);
		await("access log", () -> serviceAccessLogRepository.findSingleByTGTAndST(tgt, st) != null);
		publish("service.access", map("serviceAccessed", map("accessedTime", new Date(), "accessService", service,
				"ticketGrantingTicketId", tgt, "serviceTicketId", st)));
		await("accessed", () -> serviceAccessLogRepository.findSingleByTGTAndST(tgt, st).getAccessedTime() != null);
		// The serviceAccessed event fills in the accessed time and sets validateResult to "1".
		assertEquals("1", serviceAccessLogRepository.findSingleByTGTAndST(tgt, st).getValidateResult());
		// The rules run asynchronously, so the test waits before asserting that no record was
		// written.
		settle();
		// a validated ticket breaks neither ticket rule
		assertEquals(0, ticketAbnormal("22", service));
		assertEquals(0, ticketAbnormal("21", service));
	}

	@Test
	void denseServiceTicketsOfOneLoginBreakRule11() {
		String username = unique("dense");
		String tgt = unique("TGT");
		String service = unique("https://dense");
		// 20 grants under one username and TGT equal rule 11's threshold, and reaching it is not
		// yet a break.
		for (int i = 0; i < 20; i++) {
			accessing(username, service, tgt, unique("ST"));
		}
		// Waiting for all 20 logs shows the engine has consumed every grant before the absence is
		// checked.
		await("20 grants", () -> accessLogs(service) == 20);
		settle();
		assertEquals(0, ticketAbnormal("11", username));

		// The 21st grant is the first one above the threshold.
		accessing(username, service, tgt, unique("ST"));
		await("rule 11", () -> ticketAbnormal("11", username) == 1);
	}

	@Test
	void aServiceTicketLeftUnusedBreaksRule22() {
		String service = unique("https://unused");
		String st = unique("ST");
		// A fresh user and TGT, so only the service URL ties the grant to the later failure.
		accessing(unique("unused"), service, unique("TGT"), st);
		await("grant", () -> accessLogs(service) == 1);
		notValidated(st);
		// With rule 22's threshold at 0, one unvalidated ticket is enough to exceed it.
		await("rule 22", () -> ticketAbnormal("22", service) == 1);
		assertEquals(1, unvalidated(service));
		// one is far under rule 21's threshold
		assertEquals(0, ticketAbnormal("21", service));
	}

	@Test
	void manyUnvalidatedServiceTicketsOfOneServiceBreakRule21() {
		String service = unique("https://failing");
		String tgt = unique("TGT");
		// 11 tickets for one service and one TGT, each with its own user, since rule 21 counts per
		// service.
		String[] sts = new String[11];
		for (int i = 0; i < sts.length; i++) {
			sts[i] = unique("ST");
			accessing(unique("fail"), service, tgt, sts[i]);
		}
		await("grants", () -> accessLogs(service) == 11);
		// The first 10 fail validation, which equals the threshold of 10 without breaking it.
		for (int i = 0; i < 10; i++) {
			notValidated(sts[i]);
		}
		await("10 unvalidated", () -> unvalidated(service) == 10);
		settle();
		assertEquals(0, ticketAbnormal("21", service));

		// The 11th unvalidated ticket makes 11, above 10.
		notValidated(sts[10]);
		await("rule 21", () -> ticketAbnormal("21", service) == 1);
	}
}
