/*
 * Runs the whole gateway on a random port against user-data-service and a small in-process HTTP
 * server that receives the routed /api/ requests. Each test creates fresh accounts through
 * user-data-service's /stub/accounts endpoint, signs in with a client that keeps cookies and does
 * not follow redirects, and checks status codes and Location headers. The local server records
 * request headers by path in ROUTED, and the routing test reads them back to decode the forwarded
 * log and user headers. Random paths and account names keep the tests from seeing each other's
 * data.
 */
package com.mirario.institute.personal.security.center.zuul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

/**
 * personal-security-center-zuul against the user-data-service stand-in. A small server in the test
 * stands in for personal-security-center-bff: it records the headers of the requests routed to it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"admin-center-zuul.resource.refresh.delay=1", "admin-center-zuul.resource.refresh.period=1" })
class GatewayTest {

	// The port comes from the system property stubs.user-data-service.port, and is 8080 when that
	// is unset.
	private static final String USER_DATA = "http://127.0.0.1:" + Integer.getInteger("stubs.user-data-service.port", 8080);

	// Concurrent because the server's handler thread writes while test threads read. Keyed by
	// request path, so a later request to the same path overwrites the earlier one and each test
	// uses a random path.
	private static final Map<String, Headers> ROUTED = new ConcurrentHashMap<>();

	// Started during static init, before Spring resolves properties(), so its port is known when
	// the route URL is read.
	private static final HttpServer BFF = bff();

	private static final ObjectMapper JSON = new ObjectMapper();

	@LocalServerPort
	private int port;

	@Autowired
	private ConfigurableEnvironment environment;

	private static HttpServer bff() {
		try {
			// Port 0 lets the OS pick a free port, which is read back through getAddress().
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/api/", exchange -> {
				ROUTED.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
				// Length -1 sends the 200 with no body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			});
			server.start();
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) {
		// The supplier is evaluated when the context reads the property, pointing the
		// personal-security-center-bff route at the local server.
		registry.add("personal-security-center-bff.server.url", () -> "http://127.0.0.1:" + BFF.getAddress().getPort());
		registry.add("user-data-service.server.url", () -> USER_DATA);
	}

	/** An account of user-data-service with password "pw"; returns its name. */
	private static String account(boolean activation, String state) {
		// A random suffix gives each call a new account, e.g. user-1a2b3c4d, whose id
		// acc-user-1a2b3c4d the routing test expects as accountId.
		String accountName = "user-" + UUID.randomUUID().toString().substring(0, 8);
		// {noop} makes the delegating encoder compare the stored pw as plain text with the pw that
		// login posts.
		Map<String, Object> account = new HashMap<>(Map.of("id", "acc-" + accountName, "accountName", accountName,
				"password", "{noop}pw", "activation", activation, "state", state, "name", "Name " + accountName));
		new RestTemplate().postForObject(USER_DATA + "/stub/accounts", account, Map.class);
		return accountName;
	}

	private HttpClient browser() {
		// Each client has its own CookieManager, so it keeps its own session. Redirects are left
		// unfollowed so tests can see the 302 and its Location.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
	}

	private HttpResponse<String> get(HttpClient browser, String path) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** Signs in through the login form; the Location the gateway answers with. */
	private String login(HttpClient browser, String username) throws Exception {
		// Reads the CSRF token from the hidden input of the login page; the POST is rejected
		// without it.
		Matcher csrf = Pattern.compile("name=\"_csrf\" type=\"hidden\" value=\"([^\"]+)\"").matcher(get(browser, "/login").body());
		assertTrue(csrf.find());
		String form = "username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&password=pw&_csrf=" + csrf.group(1);
		HttpResponse<String> response = browser.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/login"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
				HttpResponse.BodyHandlers.ofString());
		// Success and failure both answer 302, and only the Location tells them apart: the root
		// after success, /login?error after failure.
		assertEquals(302, response.statusCode());
		return response.headers().firstValue("Location").orElse("");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> decode(String header) throws Exception {
		// The forwarded headers hold base64url-encoded JSON, decoded here into maps.
		return JSON.readValue(Base64.getUrlDecoder().decode(header), Map.class);
	}

	@Test
	void indexRedirectsToTheConfiguredUri() throws Exception {
		HttpResponse<String> response = get(browser(), "/index");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").orElse("").endsWith("/ui/"));
	}

	@Test
	void onlyActiveNormalAccountsSignIn() throws Exception {
		// Only an activated NORMAL account lands on the root; an inactive or LOCKED account is
		// sent back with error.
		assertTrue(login(browser(), account(true, "NORMAL")).endsWith(":" + port + "/"));
		assertTrue(login(browser(), account(false, "NORMAL")).endsWith("/login?error"));
		assertTrue(login(browser(), account(true, "LOCKED")).endsWith("/login?error"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void signedInApiCallsAreRoutedWithLogAndUserHeaders() throws Exception {
		String path = "/api/v1/" + UUID.randomUUID();
		HttpResponse<String> anonymous = get(browser(), path);
		// An anonymous API call is redirected to login, and the empty ROUTED entry shows it never
		// reached the backend.
		assertEquals(302, anonymous.statusCode());
		assertTrue(anonymous.headers().firstValue("Location").orElse("").endsWith("/login"));
		assertNull(ROUTED.get(path));

		String username = account(true, "NORMAL");
		HttpClient browser = browser();
		login(browser, username);
		// The 200 comes from the local server, so the request was routed with the session's user.
		assertEquals(200, get(browser, path).statusCode());
		Headers headers = ROUTED.get(path);
		Map<String, Object> authxLog = decode(headers.getFirst("X-Authx-Log"));
		assertEquals("personal-security-zuul", authxLog.get("gateway"));
		assertEquals(Boolean.TRUE, authxLog.get("primaryLog"));
		Map<String, Object> user = decode(headers.getFirst("X-FORWARD-USER"));
		assertEquals(username, user.get("username"));
		assertEquals("acc-" + username, ((Map<String, Object>) user.get("attributes")).get("accountId"));
	}

	@Test
	void thePermissionMapIsRefreshedByTheTimer() throws Exception {
		HttpClient browser = browser();
		login(browser, account(true, "NORMAL"));
		String closed = "/api/v1/closed-" + UUID.randomUUID().toString().substring(0, 8);
		assertEquals(200, get(browser, closed + "/x").statusCode());

		// This highest-priority property source adds denyAll for the path, but it takes effect
		// only after the metadata source is refreshed.
		environment.getPropertySources().addFirst(new MapPropertySource("closed",
				Map.of("personal-security-center-zuul.resources[" + closed + "/**]", "denyAll")));
		// The refresh runs on its own schedule, so the test polls every 200 ms for up to 10 s
		// until the path stops answering 200.
		long deadline = System.currentTimeMillis() + 10000;
		int status;
		do {
			Thread.sleep(200);
			status = get(browser, closed + "/x").statusCode();
		} while (status == 200 && System.currentTimeMillis() < deadline);
		// The answer is 403 rather than a login redirect, because the user is signed in but
		// denyAll refuses everyone.
		assertEquals(403, status);
		// A different random path still passes, showing that only the new pattern was closed.
		assertEquals(200, get(browser, "/api/v1/open-" + UUID.randomUUID()).statusCode());
	}
}
