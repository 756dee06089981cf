package com.mirario.institute.cas.uidws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlalix.uidws.authentication.ISecurityAuthenticationService;
import com.lanlalix.uidws.service.IAuthenticationService;
import com.lanlalix.uidws.util.ToolAuthUtil;
import com.mirario.institute.cas.uidws.security.crypto.password.SHA256PasswordEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.web.client.RestTemplate;

/**
 * Both SOAP services, called as a client calls them, over accounts kept by the user-data-service
 * stand-in (port 8080).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "uidws.appKeySecret=app1:secret1,app2:secret2")
class UidwsServiceTest {

	/**
	 * Every account is stored with the SHA256PasswordEncoder hash of this text, and the tests
	 * submit the plain text.
	 */
	private static final String PASSWORD = "Secret#1";

	@LocalServerPort
	private int port;

	@BeforeAll
	static void accounts() {
		// Each account differs from uidws-good in one respect only, so each refusal ties to one
		// cause: state, activation, lock or a past expiry date.
		account("uidws-good", "NORMAL", true, false, null);
		account("uidws-disabled", "DISABLED", true, false, null);
		account("uidws-locked", "NORMAL", true, true, null);
		account("uidws-inactive", "NORMAL", false, false, null);
		account("uidws-expired", "NORMAL", true, false, "2000-01-01 00:00:00");
	}

	/**
	 * A null expiry is put into the posted map as a null entry, not left out.
	 */
	static void account(String name, String state, boolean activation, boolean locked, String expiry) {
		Map<String, Object> account = new HashMap<>();
		account.put("id", name);
		account.put("accountName", name);
		account.put("password", new SHA256PasswordEncoder().encode(PASSWORD));
		account.put("state", state);
		account.put("activation", activation);
		account.put("accountLocked", locked);
		account.put("accountExpiryDate", expiry);
		new RestTemplate().postForObject("http://127.0.0.1:8080/stub/accounts", account, Map.class);
	}

	private <T> T client(Class<T> type, String name) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setAddress("http://localhost:" + port + "/uidws/service/" + name);
		factory.setServiceClass(type);
		return type.cast(factory.create());
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * The signature is the HMAC-SHA1, under the secret paired with app1, of the timestamp followed
	 * by the arguments joined with no separator; for a good login it covers ts + "uidws-good" +
	 * "Secret#1".
	 */
	private static String sign(String timestamp, String... args) {
		return ToolAuthUtil.HMACSHA1(timestamp + String.join("", args), "secret1");
	}

	@Test
	void signedVerifyAndCheckPasswordFollowTheAccountState() {
		ISecurityAuthenticationService service = client(ISecurityAuthenticationService.class, "ISecurityAuthenticationService");
		String ts = now();
		assertTrue(service.verify("app1", ts, sign(ts, "uidws-good", PASSWORD), "uidws-good", PASSWORD));
		assertTrue(service.checkAccountPwd("app1", ts, sign(ts, "uidws-good", PASSWORD), "uidws-good", PASSWORD));
		// The wrong password is signed consistently, so the refusal comes from the password and
		// not from the signature.
		assertFalse(service.verify("app1", ts, sign(ts, "uidws-good", "wrong"), "uidws-good", "wrong"));
		// uidws-unknown is never posted, so it stands for an account that does not exist.
		for (String name : new String[] { "uidws-disabled", "uidws-locked", "uidws-inactive", "uidws-expired", "uidws-unknown" }) {
			assertFalse(service.verify("app1", ts, sign(ts, name, PASSWORD), name, PASSWORD), name);
			assertFalse(service.checkAccountPwd("app1", ts, sign(ts, name, PASSWORD), name, PASSWORD), name);
		}
	}

	@Test
	void signedServiceRefusesBadSignaturesKeysAndTimestamps() {
		ISecurityAuthenticationService service = client(ISecurityAuthenticationService.class, "ISecurityAuthenticationService");
		String ts = now();
		// The signature covers a different password than the one sent, so the request is refused
		// although the sent password is right.
		assertFalse(service.verify("app1", ts, sign(ts, "uidws-good", "other"), "uidws-good", PASSWORD));
		// app2 is paired with secret2 but the signature uses secret1, so a known key with the
		// wrong secret is refused.
		assertFalse(service.verify("app2", ts, sign(ts, "uidws-good", PASSWORD), "uidws-good", PASSWORD));
		assertFalse(service.verify("nobody", ts, sign(ts, "uidws-good", PASSWORD), "uidws-good", PASSWORD));
		// The test expects a timestamp 601 seconds old to fall outside the accepted window.
		String old = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 601_000));
		assertFalse(service.checkAccountPwd("app1", old, sign(old, "uidws-good", PASSWORD), "uidws-good", PASSWORD));
		// An empty timestamp is refused even when the signature was computed over it.
		assertFalse(service.verify("app1", "", sign("", "uidws-good", PASSWORD), "uidws-good", PASSWORD));
	}

	@Test
	void signedRoleAndAttributeChecksAnswerAsWritten() {
		ISecurityAuthenticationService service = client(ISecurityAuthenticationService.class, "ISecurityAuthenticationService");
		String ts = now();
		assertFalse(service.checkAccountRole("app1", ts, sign(ts, "uidws-good", "admin"), "uidws-good", "admin"));
		assertNull(service.checkAccountAttribute("app1", ts, sign(ts, "uidws-good", "app", "attr"), "uidws-good", "app", "attr"));
	}

	@Test
	void legacyServiceChecksPasswordAndState() {
		IAuthenticationService service = client(IAuthenticationService.class, "IAuthenticationService");
		// The legacy calls carry no key, timestamp or signature.
		assertTrue(service.verify("uidws-good", PASSWORD));
		assertTrue(service.checkAccountPwd("uidws-good", PASSWORD));
		assertFalse(service.verify("uidws-good", "wrong"));
		assertFalse(service.checkAccountPwd("uidws-locked", PASSWORD));
		assertFalse(service.verify("uidws-disabled", PASSWORD));
		assertFalse(service.checkAccountRole("uidws-good", "admin"));
		assertEquals(null, service.checkAccountAttribute("uidws-good", "app", "attr"));
	}

}
