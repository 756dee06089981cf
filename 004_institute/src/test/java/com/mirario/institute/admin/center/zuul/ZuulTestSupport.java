/*
 * Gives test classes a running gateway plus helpers that create accounts, sign in and call
 * endpoints. A server started while the class initialises answers role lookups from
 * ROLES_OF_ACCOUNT and records routed headers in ECHOED. properties() points the gateway's
 * authorization service at that server, which works because FAKES exists before Spring reads the
 * property. account() stores an account and its roles, token() signs it in, and call() or data()
 * send requests with the resulting bearer token.
 */
package com.mirario.institute.admin.center.zuul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * One admin-center-zuul context for all tests, against admin-center-sa (the real program at
 * 8095), the user-data-service stand-in and Redis. A small server in the test answers
 * user-authorization-service's /v1/security/roles/accountId/{accountId} with the roles the test
 * gives an account, and under /echo/ records the headers of the requests routed to it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ZuulTestSupport {

	protected static final String SA = "http://127.0.0.1:8095";

	/** The user-data-service stand-in (its port can be moved as the stand-ins allow: -Dstubs.user-data-service.port). */
	protected static final String USER_DATA = "http://127.0.0.1:" + Integer.getInteger("stubs.user-data-service.port", 8080);

	/**
	 * Plain RestTemplate for calls outside the gateway; unlike rest, it throws on error statuses.
	 */
	protected static final RestTemplate HTTP = new RestTemplate();

	/**
	 * Maps an account id to the raw JSON role objects spliced into the role reply; concurrent
	 * because the server answers on a thread other than the test's.
	 */
	private static final Map<String, String> ROLES_OF_ACCOUNT = new ConcurrentHashMap<>();

	/** The headers of the last request to /echo/, by path. */
	protected static final Map<String, Headers> ECHOED = new ConcurrentHashMap<>();

	/**
	 * Built during class initialisation, before Spring resolves properties() and calls fakesUrl().
	 */
	protected static final HttpServer FAKES = fakes();

	@Autowired
	protected TestRestTemplate rest;

	private static HttpServer fakes() {
		try {
			// Port 0 lets the system pick a free port, which fakesUrl() reads back.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/v1/security/roles/accountId/", exchange -> {
				// Keeps the last path segment: /v1/security/roles/accountId/acc-1a2b3c4d gives
				// acc-1a2b3c4d.
				String accountId = exchange.getRequestURI().getPath().replaceAll(".*/", "");
				// Ids with no entry get an empty roles array; several roles would have to be
				// joined with commas by the caller.
				reply(exchange, "{\"code\":0,\"data\":{\"roles\":[" + ROLES_OF_ACCOUNT.getOrDefault(accountId, "") + "]}}");
			});
			server.createContext("/echo/", exchange -> {
				// A later request to the same path replaces the earlier headers.
				ECHOED.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
				reply(exchange, "{\"echo\":true}");
			});
			server.start();
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		// The length sent must match the bytes written; closing the body stream ends the exchange.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) {
		registry.add("user-authorization-service.server.url", () -> fakesUrl());
		registry.add("user-data-service.server.url", () -> USER_DATA);
	}

	protected static String fakesUrl() {
		return "http://127.0.0.1:" + FAKES.getAddress().getPort();
	}

	/**
	 * Eight hex digits of a random UUID keep names apart across runs against the shared services,
	 * e.g. user-3f9a1c2e.
	 */
	protected static String unique(String name) {
		return name + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * An account of user-data-service with password "pw", the roles (JSON objects) given and the
	 * fields given; returns its name.
	 */
	protected static String account(String roles, Map<String, Object> fields) {
		String accountName = unique("user");
		String accountId = unique("acc");
		// Copied into a HashMap because Map.of is immutable; putAll then lets fields override the
		// defaults, e.g. state LOCKED. {noop} makes Spring Security compare pw as plain text.
		Map<String, Object> account = new HashMap<>(Map.of("id", accountId, "accountName", accountName, "password", "{noop}pw",
				"activation", true, "state", "NORMAL", "name", "Name " + accountName));
		account.putAll(fields);
		HTTP.postForObject(USER_DATA + "/stub/accounts", account, Map.class);
		// Roles are stored under the account id, the value the gateway's role lookup puts in the
		// path.
		ROLES_OF_ACCOUNT.put(accountId, roles);
		return accountName;
	}

	protected static String role(String id, String code) {
		return "{\"id\":\"" + id + "\",\"code\":\"" + code + "\"}";
	}

	/** Signs in; the answer of POST /login. */
	protected ResponseEntity<Map> login(String username, String password) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("username", username);
		form.add("password", password);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		return rest.postForEntity("/login", new HttpEntity<>(form, headers), Map.class);
	}

	@SuppressWarnings("unchecked")
	protected String token(String username) {
		ResponseEntity<Map> response = login(username, "pw");
		// The message supplier runs only on failure and shows the body.
		assertEquals(200, response.getStatusCodeValue(), () -> String.valueOf(response.getBody()));
		return (String) ((Map<String, Object>) response.getBody().get("data")).get("idToken");
	}

	protected ResponseEntity<Map> call(HttpMethod method, String path, String token, Object body) {
		HttpHeaders headers = new HttpHeaders();
		// A null token sends no Authorization header, for anonymous calls.
		if (token != null) {
			headers.setBearerAuth(token);
		}
		if (body != null) {
			headers.setContentType(MediaType.APPLICATION_JSON);
		}
		// TestRestTemplate does not throw on 4xx or 5xx, so error statuses and bodies reach the
		// caller as a Map.
		return rest.exchange(path, method, new HttpEntity<>(body, headers), Map.class);
	}

	/** The data of a successful call. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> data(HttpMethod method, String path, String token, Object body) {
		ResponseEntity<Map> response = call(method, path, token, body);
		assertEquals(200, response.getStatusCodeValue(), () -> path + " " + response.getBody());
		return (Map<String, Object>) response.getBody().get("data");
	}

	/** The data of a call to admin-center-sa. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> sa(String path, Object body) {
		// Throws on an error status and returns only the data field of the envelope.
		return (Map<String, Object>) HTTP.postForObject(SA + path, body, Map.class).get("data");
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> items(Map<String, Object> data, String key) {
		return (List<Map<String, Object>>) data.get(key);
	}
}
