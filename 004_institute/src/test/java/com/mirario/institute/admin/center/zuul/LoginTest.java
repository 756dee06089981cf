/*
 * Each test creates fresh accounts through account(), so tests share no sessions, and drives the
 * gateway's /login and /api/v1/me/user over HTTP. Refusals are checked by status 401 and, where
 * the reason matters, by a word in the response message. The session tests first prove that a
 * token works, then change the server-side state and expect the same token to fail.
 */
package com.mirario.institute.admin.center.zuul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.institute.admin.center.zuul.login.OnlineUser;
import com.mirario.institute.admin.center.zuul.login.OnlineUserService;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Sign-in with the account checks (password, expiry, state, activation), and the online sessions:
 * a new sign-in kicks the account's previous session out, and an idle session expires.
 */
class LoginTest extends ZuulTestSupport {

	/**
	 * Used to reach the stored session behind a token and age it directly.
	 */
	@Autowired
	private OnlineUserService onlineUserService;

	@Test
	@SuppressWarnings("unchecked")
	void aSignedInUserIsKnownWithItsRoles() {
		String username = account(role("R9", "auditor"), Map.of());
		Map<String, Object> user = (Map<String, Object>) data(HttpMethod.GET, "/api/v1/me/user", token(username), null).get("user");
		assertEquals(username, user.get("username"));
		// A role with id R9 and code auditor shows up three ways: auditor, __ROLE_CODE__auditor
		// and __ROLE_ID__R9.
		assertTrue(((List<String>) user.get("roles")).containsAll(List.of("auditor", "__ROLE_CODE__auditor", "__ROLE_ID__R9")));
		// userName comes from the account's name field, which account() sets to Name followed by
		// the account name.
		assertEquals("Name " + username, ((Map<String, Object>) user.get("attributes")).get("userName"));
		assertEquals(401, call(HttpMethod.GET, "/api/v1/me/user", null, null).getStatusCodeValue(), "nobody is signed in");
		assertEquals(401, call(HttpMethod.GET, "/api/v1/me/user", "not.a.token", null).getStatusCodeValue());
	}

	@Test
	void accountsThatMayNotSignInAreRefused() {
		assertEquals(401, login(account("", Map.of()), "wrong").getStatusCodeValue());
		assertEquals(401, login("no-such-user", "pw").getStatusCodeValue());
		// Expiry dates are epoch milliseconds: one minute in the past is refused with a message
		// mentioning expired, while ten minutes ahead signs in.
		ResponseEntity<Map> expired = login(account("", Map.of("accountExpiryDate", System.currentTimeMillis() - 60_000)), "pw");
		assertEquals(401, expired.getStatusCodeValue());
		assertTrue(String.valueOf(expired.getBody().get("message")).contains("expired"), String.valueOf(expired.getBody()));
		assertEquals(200, login(account("", Map.of("accountExpiryDate", System.currentTimeMillis() + 600_000)), "pw").getStatusCodeValue());
		assertEquals(401, login(account("", Map.of("state", "LOCKED")), "pw").getStatusCodeValue());
		assertEquals(401, login(account("", Map.of("activation", false)), "pw").getStatusCodeValue());
	}

	@Test
	void aNewSignInKicksThePreviousSessionOut() {
		String username = account("", Map.of());
		String first = token(username);
		assertEquals(200, call(HttpMethod.GET, "/api/v1/me/user", first, null).getStatusCodeValue());
		String second = token(username);
		assertEquals(200, call(HttpMethod.GET, "/api/v1/me/user", second, null).getStatusCodeValue());
		// The first token worked a moment ago; only the second sign-in of the same account makes
		// it fail.
		ResponseEntity<Map> kicked = call(HttpMethod.GET, "/api/v1/me/user", first, null);
		assertEquals(401, kicked.getStatusCodeValue());
		assertTrue(String.valueOf(kicked.getBody().get("message")).contains("kicked out"));
		assertEquals(200, call(HttpMethod.GET, "/api/v1/me/user", second, null).getStatusCodeValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void anIdleSessionExpires() throws Exception {
		String token = token(account("", Map.of()));
		assertEquals(200, call(HttpMethod.GET, "/api/v1/me/user", token, null).getStatusCodeValue());
		// The token's second dot-separated part is URL-safe Base64 JSON whose jti claim is the key
		// of its online session.
		String jti = (String) new ObjectMapper().readValue(Base64.getUrlDecoder().decode(token.split("\\.")[1]), Map.class).get("jti");
		OnlineUser onlineUser = onlineUserService.load(jti);
		// Puts the last use one second beyond the idle limit: with an idle time of 1800 s at now
		// 100000 s, 98199 is saved.
		onlineUser.setUsedTimeInSeconds(System.currentTimeMillis() / 1000 - onlineUserService.getIdleTimeInSeconds() - 1);
		onlineUserService.save(onlineUser);
		ResponseEntity<Map> expired = call(HttpMethod.GET, "/api/v1/me/user", token, null);
		assertEquals(401, expired.getStatusCodeValue());
		assertTrue(String.valueOf(expired.getBody().get("message")).contains("idle"));
	}
}
