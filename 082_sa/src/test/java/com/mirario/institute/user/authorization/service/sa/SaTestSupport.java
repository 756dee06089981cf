/*
 * Base of every test class here: it starts one Spring Boot context on a random port, gives the
 * scheduled jobs a one-second start delay and two-second periods, and provides HTTP, JDBC and
 * seeding helpers. Tests seed rows with insertApplication or raw SQL, seed user data with
 * putUserData, call the service through exchange and poll for the effects of listeners and timers
 * with await. Ids made by unique keep tests apart in the tables they share.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The one context of the tests (MariaDB, Redis, RabbitMQ, the user-data-service and licence
 * stand-ins); scheduled jobs repeat every few seconds here.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"permissionRoleSetRefresh.schedule.startDelay=1000", "permissionRoleSetRefresh.schedule.repeatInterval=2000",
		"refreshOrganizationTask.schedule.startDelay=1000", "refreshOrganizationTask.schedule.repeatInterval=2000",
		"accountRolesRedisRefresh.schedule.startDelay=1000", "accountRolesRedisRefresh.schedule.fixDelay=2000",
		"groupRolesRedisRefresh.schedule.startDelay=1000", "groupRolesRedisRefresh.schedule.fixDelay=2000" })
public abstract class SaTestSupport {

	// The random port the server took, used to build sync addresses that point back at this
	// server.
	@LocalServerPort
	protected int port;

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	// Base address of the user data service; documents are posted to its /stub/<collection> paths.
	@Value("${user-data-service.server.url}")
	protected String userDataServiceUrl;

	protected static String unique(String prefix) {
		// Appends 8 characters of a random UUID, so prefix app gives app- followed by those 8
		// characters.
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Puts a document into a collection of the user-data-service stand-in. */
	protected void putUserData(String collection, Map<String, Object> document) {
		// A new plain RestTemplate, since the address is absolute and not this server's; the
		// response is ignored.
		new RestTemplate().postForObject(userDataServiceUrl + "/stub/" + collection, document, Map.class);
	}

	/** Business domain, system and application rows of this service, with the sync settings. */
	protected void insertApplication(String applicationId, String organizationId, String syncMode, String syncUrl) {
		// Domain and system ids follow fixed patterns, bd-<id> and sys-<id>, which tests rebuild
		// to filter on; the application's row id is id-<id>.
		String bd = "bd-" + applicationId;
		String sys = "sys-" + applicationId;
		jdbc.update("INSERT INTO TB_UA_R_BUSINESS_DOMAIN (ID, CODE, NAME, DELETED) VALUES (?, ?, ?, 0)", bd, bd, "Domain " + applicationId);
		jdbc.update("INSERT INTO TB_UA_R_SYSTEM (ID, CODE, NAME, BUSINESS_DOMAIN_ID, DELETED) VALUES (?, ?, ?, ?, 0)", sys, sys, "System " + applicationId, bd);
		// The application is always enabled and not deleted; null organization, sync mode or
		// address are stored as given.
		jdbc.update("INSERT INTO TB_UA_APPLICATION (ID, APPLICATION_ID, NAME, ENABLED, DELETED, BUSINESS_DOMAIN_ID, SYSTEM_ID, ORGANIZATION_ID, SYNC_MODE, SYNC_URL) "
				+ "VALUES (?, ?, ?, 1, 0, ?, ?, ?, ?, ?)", "id-" + applicationId, applicationId, "App " + applicationId, bd, sys, organizationId, syncMode, syncUrl);
	}

	/** The X-FORWARD-USER header the gateway sets: the user as URL-safe Base64 JSON. */
	protected HttpHeaders userHeaders(String username, String accountId) {
		JSONObject user = new JSONObject();
		user.put("username", username);
		user.put("attributes", Map.of("accountId", accountId));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// URL-safe Base64 without padding, taken over the UTF-8 bytes of the JSON.
		headers.set("X-FORWARD-USER", Base64.getUrlEncoder().withoutPadding().encodeToString(user.toJSONString().getBytes(StandardCharsets.UTF_8)));
		return headers;
	}

	protected JSONObject exchange(HttpMethod method, String path, HttpHeaders headers, Object body) {
		// Without headers a JSON content type is still set, since request bodies are maps that go
		// out as JSON.
		if (headers == null) {
			headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
		}
		ResponseEntity<String> response = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
		// Any status outside 2xx fails the test with the body as message; tests that expect an
		// error call rest directly.
		assertTrue(response.getStatusCode().is2xxSuccessful(), response.getBody());
		// A response without a body yields null instead of being parsed.
		return response.getBody() == null ? null : JSON.parseObject(response.getBody());
	}

	protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 60 checks 500 ms apart, about 30 seconds plus the time the checks take, well above
		// the two-second job periods.
		for (int i = 0; i < 60; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(500);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

}
