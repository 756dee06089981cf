/*
 * Base class for these tests: one Spring Boot context on a random port, a TestRestTemplate bound
 * to it, and helpers that send JSON and unwrap the response envelope of code and data. call sends
 * a request; data and its get and post shortcuts assert HTTP 2xx with code 0 and return data;
 * status returns the raw status for calls expected to fail.
 */
package com.mirario.institute.admin.center.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * One admin-center-sa context for all tests (real MariaDB), with JSON helpers. Names carry a
 * random suffix, so runs do not meet each other's data.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class SaTestSupport {

	/** The ipaddr stand-in (its port can be moved as the stand-ins allow: -Dstubs.ipaddr.port). */
	protected static final String IPADDR = "http://127.0.0.1:" + Integer.getInteger("stubs.ipaddr.port", 8112);

	/**
	 * Points ipaddr.api.url at IPADDR plus /v1/find before the context starts, so IP lookups go to
	 * port 8112 unless stubs.ipaddr.port overrides it.
	 */
	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) {
		registry.add("ipaddr.api.url", () -> IPADDR + "/v1/find");
	}

	@Autowired
	protected TestRestTemplate rest;

	/**
	 * Appends a dash and the first eight hex characters of a random UUID, for example
	 * group-1a2b3c4d.
	 */
	protected static String unique(String name) {
		return name + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	protected ResponseEntity<Map> call(HttpMethod method, String path, Object body, HttpHeaders headers) {
		// A headers object passed in is changed in place when a body is set.
		HttpHeaders h = headers == null ? new HttpHeaders() : headers;
		if (body != null) {
			h.setContentType(MediaType.APPLICATION_JSON);
		}
		return rest.exchange(path, method, new HttpEntity<>(body, h), Map.class);
	}

	/** The data of a successful call (HTTP 200, code 0). */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> data(HttpMethod method, String path, Object body) {
		ResponseEntity<Map> response = call(method, path, body, null);
		// The failure message is built lazily from the path and the response body.
		assertTrue(response.getStatusCode().is2xxSuccessful(), () -> path + " " + response.getBody());
		assertEquals(0, response.getBody().get("code"));
		return (Map<String, Object>) response.getBody().get("data");
	}

	protected Map<String, Object> get(String path) {
		return data(HttpMethod.GET, path, null);
	}

	protected Map<String, Object> post(String path, Object body) {
		return data(HttpMethod.POST, path, body);
	}

	/**
	 * Returns the status without asserting, for calls that are expected to fail.
	 */
	protected int status(HttpMethod method, String path, Object body) {
		return call(method, path, body, null).getStatusCodeValue();
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> items(Map<String, Object> data, String key) {
		// Unchecked cast; a missing key gives null.
		return (List<Map<String, Object>>) data.get(key);
	}
}
