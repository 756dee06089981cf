/*
 * Starts the gateway on a random port and checks three of its jobs end to end over HTTP: the
 * account and application check on the ability-integration path, URL authorisation by resources
 * registered with admin-center-sa, and the timers that pick up new routes, applications and
 * resources. Before each test, putData posts an ability, an application and three accounts to the
 * outside services. Each test signs in through /login and sends requests with a bearer token and
 * an X-Application-Id header. An embedded HTTP server plays the ability and records the last
 * request it got in received, which the assertions read. Changes that only a timer brings in are
 * awaited by polling.
 */
package com.mirario.institute.developer.center.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The gateway's jobs through its started context, with the user details of user-data-service and
 * the roles of user-authorization-service (setting "sa"): the account/application check on the
 * ability integration path, URL authorisation by the resources of admin-center-sa, and the timers
 * that refresh routes, applications and resources (every second here). Needs the stand-ins
 * user-data-service and developer-center-sa, and admin-center-sa and user-authorization-service-sa
 * running (MariaDB user_authorization); the ability the routes lead to is a small HTTP server of
 * this test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"developer.center.gateway.zuul.security.core.userdetails.service.impl=sa",
		"developer-center-gateway-zuul.route.refresh.period=1",
		"developer-center-gateway-zuul.resource.refresh.period=1",
		"admin-center-zuul.route.refresh.period=1" })
class GatewayTest {

	// Base-36 of the start time, appended to every id so each run's accounts, applications,
	// abilities and roles do not clash with those left by earlier runs.
	private static final String TAG = Long.toString(System.currentTimeMillis(), 36);

	// The integration path of the ability posted under id "gw"+TAG; the route drops this prefix,
	// so INTEGRATE+"/hello" reaches the ability as /hello.
	private static final String INTEGRATE = "/api/v1/abilityIntegrate/gw" + TAG;

	// Started once for the class on a port the system picks, so its port is read from getAddress
	// whenever the ability's URL is posted.
	private static HttpServer ability;

	/** The path and headers of the last request the ability received. */
	private static volatile Map<String, String> received = new HashMap<>();

	// Bound to the gateway's random port, so relative paths go to the gateway; it returns 4xx
	// responses instead of throwing, which the status assertions rely on.
	@Autowired
	private TestRestTemplate gateway;

	@Value("${developer-center-sa.server.url}")
	private String devSa;

	@Value("${user-data-service.server.url}")
	private String userData;

	@Value("${admin-center-sa.server.url}")
	private String adminCenterSa;

	// Used for setup calls to the other services; it throws on error responses, so a failed setup
	// stops the test.
	private final RestTemplate rest = new RestTemplate();

	/** A new application of user-authorization-service each run, as it caches the roles of an application. */
	@DynamicPropertySource
	static void applicationId(DynamicPropertyRegistry registry) {
		// Read when the context starts, so the gateway runs as a new application id each run, the
		// same id grantOpenAdmin writes its role under.
		registry.add("developer-center-gateway-zuul.application-id", () -> "gw-" + TAG);
	}

	/** The open-admin role of the application, granted to the account "admin" (before anything asks for its roles). */
	@BeforeAll
	static void grantOpenAdmin() {
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/user_authorization", "root", ""));
		// The role belongs to application "gw-"+TAG, the same value applicationId registers, so it
		// is this run's gateway that sees it.
		jdbc.update("INSERT INTO TB_ROLE (ID, APPLICATION_ID, CODE, NAME, ENABLED, DELETED) VALUES (?, ?, 'open-admin', 'open-admin', 1, 0)",
				"gw-role-" + TAG, "gw-" + TAG);
		// Grants the role to "admin"+TAG, the account id putData creates, which lets that account
		// pass the ability check without owning the application.
		jdbc.update("INSERT INTO TB_GRANTED_ACCOUNT_ROLE (ID, ACCOUNT_ID, ROLE_ID, DELETED) VALUES (?, ?, ?, 0)", "gw-grant-" + TAG, "admin" + TAG,
				"gw-role-" + TAG);
	}

	@BeforeAll
	static void startAbility() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 takes the default.
		ability = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ability.createContext("/", exchange -> {
			Map<String, String> request = new HashMap<>();
			request.put("path", exchange.getRequestURI().getPath());
			// Header names are lowercased so the assertions can look up x-account-name and the
			// rest however the gateway cased them; only the first value of each header is kept.
			exchange.getRequestHeaders().forEach((name, values) -> request.put(name.toLowerCase(), values.get(0)));
			// Replaces the whole map in one write, so a reader sees the data of one request, never
			// a mix of two.
			received = request;
			byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the body, which must then be written in full
			// before close.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		ability.start();
	}

	@AfterAll
	static void stopAbility() {
		ability.stop(0);
	}

	@BeforeEach
	void putData() {
		// Runs before every test and posts the same ids again, so the application gets back its
		// "ident-"+TAG identification after routesAndApplicationsAreRefreshed renewed it.
		put(devSa, "devAbilities", Map.of("id", "gw" + TAG, "url", "http://127.0.0.1:" + ability.getAddress().getPort()));
		application("ident-" + TAG);
		for (String account : List.of("dev", "other", "admin")) {
			// {noop} marks the password as plain text for Spring Security's delegating encoder,
			// matching the "pw" that signIn sends.
			put(userData, "accounts", Map.of("id", account + TAG, "accountName", account + TAG, "password", "{noop}pw",
					"activation", true, "state", "NORMAL"));
		}
		// The resource for the integration path is kept across runs and never deleted, so it is
		// created only when none exists yet.
		if (resources("developer-center-gateway-test").isEmpty()) {
			// authenticate lets any signed-in account through and answers anonymous callers 401,
			// as the second test checks.
			resource("developer-center-gateway-test", "/api/v1/abilityIntegrate/**", "authenticate");
		}
	}

	@Test
	void theAbilityIntegrationIsForTheAccountsOfTheApplication() {
		String dev = signIn("dev" + TAG);
		// The route exists only after a route refresh, so the call is repeated until it answers
		// 200.
		await("the ability's route", () -> call(dev, "app" + TAG, INTEGRATE + "/hello").getStatusCodeValue() == 200);
		assertEquals("/hello", received.get("path"));
		assertEquals("dev" + TAG, received.get("x-account-name"));
		assertEquals("ident-" + TAG, received.get("x-app-id"));
		// x-forward-user carries the user as URL-safe Base64 of JSON; decoding it and reading
		// username shows the gateway passed on the signed-in account.
		assertEquals("dev" + TAG, JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(received.get("x-forward-user")),
				StandardCharsets.UTF_8)).getString("username"), "the user handed on");
		// The same request with the application id in a query parameter instead of the header.
		assertEquals(200, call(dev, null, INTEGRATE + "/hello?applicationId=app" + TAG).getStatusCodeValue(), "the id as a parameter");

		// An account that is not the application's developerAccountName is refused with 403 by the
		// application check.
		ResponseEntity<String> refused = call(signIn("other" + TAG), "app" + TAG, INTEGRATE + "/hello");
		assertEquals(403, refused.getStatusCodeValue());
		assertTrue(refused.getBody().contains("no auth of this application"));
		assertEquals(403, call(dev, "nothing" + TAG, INTEGRATE + "/hello").getStatusCodeValue(), "an unknown application");
		assertEquals(403, call(dev, null, INTEGRATE + "/hello").getStatusCodeValue(), "no application");

		String admin = "admin" + TAG;
		// admin holds open-admin from grantOpenAdmin and gets through although the application
		// names dev as its developer.
		assertEquals(200, call(signIn(admin), "app" + TAG, INTEGRATE + "/hello").getStatusCodeValue(), "open-admin needs no ownership");
		assertEquals(admin, received.get("x-account-name"));
	}

	@Test
	void urlsAreAuthorisedByTheResourcesOfAdminCenterSa() {
		// A path whose resource says authenticate answers 401 to a call with no token, not 403.
		assertEquals(401, call(null, "app" + TAG, INTEGRATE + "/hello").getStatusCodeValue(), "authenticate: not for anonymous");
		// A signed-in user on a path that no resource covers gets 403.
		assertEquals(403, call(signIn("dev" + TAG), null, "/gw-unconfigured-" + TAG).getStatusCodeValue(), "no resource: denied");

		String path = "/api/v1/portal/gw-" + TAG;
		// Before its resource exists, an anonymous call on the new path gets 401.
		assertEquals(401, call(null, null, path + "/x").getStatusCodeValue());
		// Adds a permitAll resource under an application id unique to the run; the resource timer
		// brings it into the gateway.
		String id = resource("developer-center-gateway-test-" + TAG, path + "/**", "permitAll");
		try {
			// Only authorisation is checked, so any status but 401 and 403, 404 included, counts
			// as let through.
			await("the new resource", () -> call(null, null, path + "/x").getStatusCodeValue() != 401);
			assertTrue(call(null, null, path + "/x").getStatusCodeValue() != 403);
		} finally {
			// Deletes the resource even when an assertion failed, so it does not open the path for
			// later runs.
			rest.delete(adminCenterSa + "/v1/admin/resources/" + id);
		}
	}

	@Test
	void routesAndApplicationsAreRefreshed() {
		String dev = signIn("dev" + TAG);
		String fresh = "/api/v1/abilityIntegrate/gwfresh" + TAG + "/x";
		// With no ability yet there is no route, so the gateway answers 404.
		assertEquals(404, call(dev, "app" + TAG, fresh).getStatusCodeValue(), "no ability yet");
		put(devSa, "devAbilities", Map.of("id", "gwfresh" + TAG, "url", "http://127.0.0.1:" + ability.getAddress().getPort()));
		await("the new ability's route", () -> call(dev, "app" + TAG, fresh).getStatusCodeValue() == 200);

		// Posts the same application id with a new identification; the gateway sees it only after
		// the application refresh, so the header value is awaited.
		application("renewed-" + TAG);
		await("the renewed identification", () -> call(dev, "app" + TAG, INTEGRATE + "/x").getStatusCodeValue() == 200
				&& ("renewed-" + TAG).equals(received.get("x-app-id")));
	}

	private void application(String identification) {
		// Ties app+TAG to the developer dev+TAG; that account name is what lets dev pass the
		// ability check while other is refused.
		put(devSa, "devApplications", Map.of("id", "app" + TAG, "name", "app" + TAG, "systemId", "system" + TAG, "applicationIdentification", identification, "developerAccountName", "dev" + TAG));
	}

	private void put(String server, String collection, Map<String, Object> document) {
		// Posts one document to a stub collection of the given server; the reply is read as a Map
		// and dropped.
		rest.postForObject(server + "/stub/" + collection, document, Map.class);
	}

	private List<Object> resources(String applicationId) {
		JSONObject answer = rest.getForObject(adminCenterSa + "/v1/authn/resourceRoleSets?applicationId=" + applicationId, JSONObject.class);
		// Returns the resourceRoleSets array from the reply's data object.
		return answer.getJSONObject("data").getJSONArray("resourceRoleSets");
	}

	private String resource(String applicationId, String path, String access) {
		Map<String, Object> resource = Map.of("applicationId", applicationId, "code", applicationId, "name", applicationId,
				"status", "1", "method", "GET", "path", path, "access", access);
		// Returns the new resource's id from data.id, which the caller uses to delete it.
		return rest.postForObject(adminCenterSa + "/v1/admin/resources", resource, JSONObject.class).getJSONObject("data").getString("id");
	}

	private String signIn(String username) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("username", username);
		form.add("password", "pw");
		// Signs in with a form post; the id token comes back in data.idToken and becomes the
		// bearer token in call.
		JSONObject answer = gateway.postForObject("/login", form, JSONObject.class);
		return answer.getJSONObject("data").getString("idToken");
	}

	private ResponseEntity<String> call(String idToken, String applicationId, String path) {
		HttpHeaders headers = new HttpHeaders();
		// A null token makes the request anonymous, and a null applicationId leaves out the
		// header, so the query parameter or the no-application case can be tested.
		if (idToken != null) {
			headers.setBearerAuth(idToken);
		}
		if (applicationId != null) {
			headers.set("X-Application-Id", applicationId);
		}
		return gateway.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
	}

	private static void await(String what, BooleanSupplier condition) {
		// Polls every 300 ms for up to 30 s, which leaves room for many one-second refresh
		// periods.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				// Turns interruption into an unchecked exception so the test fails instead of
				// looping on.
				throw new IllegalStateException(e);
			}
		}
	}
}
