/*
 * Seeds, once for the class, a route whose unique prefix points at the echo handler of the test's
 * own server, and resources under that prefix with each access kind. It then calls the gateway
 * with and without tokens. What the echo handler recorded shows which headers reached the routed
 * service, and the status codes show the access decisions: 401 without a token, 403 for a
 * signed-in user lacking rights.
 */
package com.mirario.institute.admin.center.zuul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.institute.admin.center.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;
import com.sun.net.httpserver.Headers;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Routing: the index redirect, routes from admin-center-sa (with HTTP Basic credentials and the
 * trace span, user and log headers handed on), and URL authorisation by the resources of
 * admin-center-sa.
 */
class GatewayTest extends ZuulTestSupport {

	private static String prefix;
	private static String roleCode;

	@Autowired
	private Application application;

	@Autowired
	private MyFilterInvocationSecurityMetadataSource securityMetadataSource;

	/**
	 * Registers a GET resource in admin-center-sa for prefix plus path with the given access rule
	 * and returns its id, which seed() uses to link the authorize resource to a permission; prefix
	 * must already be set.
	 */
	private static String resource(String path, String access) {
		return (String) sa("/v1/admin/resources", Map.of("code", unique("res"), "applicationId", "gateway-test", "method", "GET",
				"path", prefix + path, "access", access, "status", "1")).get("id");
	}

	@BeforeAll
	static void seed() {
		prefix = "/api/v1/mgt-" + unique("echo");
		// With strip_prefix set, prefix/open/hello reaches the server as /echo/open/hello, the key
		// the routing test reads back.
		AdminCenterData.route(prefix, fakesUrl() + "/echo");
		String operation = unique("op");
		AdminCenterData.permission(operation, "gateway-test", "0", "3", 1);
		roleCode = unique("role");
		AdminCenterData.role(roleCode, List.of(operation));
		AdminCenterData.permissionResource(operation, resource("/secret/**", "authorize"));
		resource("/closed/**", "denyAll");
		resource("/open/**", "permitAll");
		resource("/member/**", "authenticate");
	}

	@Test
	void theIndexRedirects() {
		ResponseEntity<String> response = rest.getForEntity("/", String.class);
		assertEquals(302, response.getStatusCodeValue());
		assertTrue(response.getHeaders().getLocation().toString().endsWith("/ui/"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void routesFromAdminCenterSaHandOnCredentialsTraceAndUser() throws Exception {
		application.refreshAuthn();
		String username = account("", Map.of());
		assertEquals(200, call(HttpMethod.GET, prefix + "/open/hello", token(username), null).getStatusCodeValue());
		Headers headers = ECHOED.get("/echo/open/hello");
		// The route's basic credentials u:p are sent on as an Authorization header.
		assertEquals("Basic " + Base64.getEncoder().encodeToString("u:p".getBytes()), headers.getFirst("Authorization"));
		ObjectMapper json = new ObjectMapper();
		// The trace span, forwarded user and log headers are each URL-safe Base64 of a JSON
		// object.
		Map<String, Object> span = json.readValue(Base64.getUrlDecoder().decode(headers.getFirst("X-Trace-Span")), Map.class);
		assertEquals(username, ((Map<String, Object>) span.get("user")).get("username"));
		assertEquals("admin-center-zuul", ((Map<String, Object>) span.get("annotation")).get("source"));
		assertTrue(((String) span.get("trace")).startsWith("TRACE_"));
		assertEquals(username, json.readValue(Base64.getUrlDecoder().decode(headers.getFirst("X-FORWARD-USER")), Map.class).get("username"));
		assertEquals("admin-center-zuul", json.readValue(Base64.getUrlDecoder().decode(headers.getFirst("X-Authx-Log")), Map.class).get("gateway"));
	}

	@Test
	void urlsAreAuthorisedByTheResources() {
		application.refreshAuthn();
		securityMetadataSource.refreshRequestMap();
		// The member's role has a random id but the code of the seeded role, which holds the
		// operation; the stranger's account has no roles.
		String member = token(account(role(unique("id"), roleCode), Map.of()));
		String stranger = token(account("", Map.of()));
		assertEquals(200, call(HttpMethod.GET, prefix + "/secret/x", member, null).getStatusCodeValue(), "the role may");
		assertEquals(403, call(HttpMethod.GET, prefix + "/secret/x", stranger, null).getStatusCodeValue(), "others may not");
		assertEquals(401, call(HttpMethod.GET, prefix + "/secret/x", null, null).getStatusCodeValue());
		assertEquals(403, call(HttpMethod.GET, prefix + "/closed/x", member, null).getStatusCodeValue());
		assertEquals(200, call(HttpMethod.GET, prefix + "/open/x", null, null).getStatusCodeValue());
		assertEquals(401, call(HttpMethod.GET, prefix + "/member/x", null, null).getStatusCodeValue());
		assertEquals(200, call(HttpMethod.GET, prefix + "/member/x", stranger, null).getStatusCodeValue());
	}
}
