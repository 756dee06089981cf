/*
 * Base for the API tests: one Spring Boot context on a random port, reached through
 * TestRestTemplate. exchange sends a JSON request and returns the raw response. call builds on
 * exchange to check success and unwrap the envelope's data, with get and post as shortcuts. status
 * serves calls that are expected to fail.
 */
package com.mirario.institute.backend.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * One backend-api context for every test class: calls its endpoints and unwraps the response
 * envelope.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class BackendApiTestSupport {

	/**
	 * Type token so that response bodies are read as a Map of String to Object.
	 */
	private static final ParameterizedTypeReference<Map<String, Object>> MAP = new ParameterizedTypeReference<Map<String, Object>>() {
	};

	@Autowired
	protected TestRestTemplate rest;

	/**
	 * Twelve hex characters taken from a random UUID with its dashes removed.
	 */
	protected static String unique() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	protected ResponseEntity<Map<String, Object>> exchange(HttpMethod method, String path, Object body, HttpHeaders headers) {
		// When headers are passed in, that same object gets the JSON content type set on it.
		HttpHeaders h = headers == null ? new HttpHeaders() : headers;
		h.setContentType(MediaType.APPLICATION_JSON);
		return rest.exchange(path, method, new HttpEntity<>(body, h), MAP);
	}

	/** The data of a successful call. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> call(HttpMethod method, String path, Object body) {
		ResponseEntity<Map<String, Object>> response = exchange(method, path, body, null);
		// The failure message shows the path and the whole response.
		assertEquals(true, response.getStatusCode().is2xxSuccessful(), path + " -> " + response);
		// The envelope's code must equal the boxed integer 0; a non-zero code fails the call even
		// on a 2xx status.
		assertEquals(0, response.getBody().get("code"));
		return (Map<String, Object>) response.getBody().get("data");
	}

	protected Map<String, Object> get(String path) {
		return call(HttpMethod.GET, path, null);
	}

	protected Map<String, Object> post(String path, Object body) {
		return call(HttpMethod.POST, path, body);
	}

	protected HttpStatus status(HttpMethod method, String path, Object body) {
		return exchange(method, path, body, null).getStatusCode();
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> list(Map<String, Object> data, String key) {
		// Unchecked cast: a missing key gives null, and a value of another type fails only when an
		// element is read.
		return (List<Map<String, Object>>) data.get(key);
	}

	/** The gateway's user header: Base64url JSON. */
	protected static HttpHeaders userHeader(String json) {
		HttpHeaders headers = new HttpHeaders();
		// The JSON is encoded as UTF-8 bytes, then as Base64url with no padding characters.
		headers.set("X-FORWARD-USER", Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
		return headers;
	}
}
