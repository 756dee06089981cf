/*
 * End-to-end tests that drive a running CAS server as browsers would, through CasSite clients that
 * each keep their own cookies, and check the results in HTTP answers, Redis keys and RabbitMQ
 * messages. The @BeforeAll seed posts accounts, services, a security strategy, config values and
 * federated sign-in data to stub endpoints, then waits for the server to reload them. All tests
 * share one server, so the test that lowers the rate-limit settings restores them in a finally
 * block.
 */
package com.mirario.institute.cas.site;

import static com.mirario.institute.cas.site.CasSite.CAS;
import static com.mirario.institute.cas.site.CasSite.CAS_CLIENT;
import static com.mirario.institute.cas.site.CasSite.CAS_SA_API;
import static com.mirario.institute.cas.site.CasSite.SERVICE;
import static com.mirario.institute.cas.site.CasSite.SIGN_IN;
import static com.mirario.institute.cas.site.CasSite.USER_DATA;
import static com.mirario.institute.cas.site.CasSite.VENDOR_APIS;
import static com.mirario.institute.cas.site.CasSite.encode;
import static com.mirario.institute.cas.site.CasSite.postJson;
import static com.mirario.institute.cas.site.CasSite.ticket;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import redis.clients.jedis.Jedis;

/**
 * The jobs of cas-server-site, through its HTTP endpoints, its login web flow, Redis and RabbitMQ,
 * against the server started with start-cas.sh and the settings of src/test/cas-config. Each test
 * puts in the data it needs (idempotently) first.
 */
class CasServerSiteTest {

	/**
	 * Shared password of all seeded accounts; account() stores it in the format that
	 * encodePassword produces.
	 */
	static final String PASSWORD = "Passw0rd!";

	@BeforeAll
	static void seed() throws Exception {
		// Each seeded account covers one state checked at login: alice is usable, bob is neither
		// activated nor enabled, carol is activated but disabled, dave is past its expiry date,
		// erin is flagged locked, frank has password state 1, and grace serves the federated and
		// messaging tests.
		account("cas-alice", "alice", m("state", "NORMAL", "activation", true));
		account("cas-bob", "bob", m("state", "DISABLED", "activation", false));
		account("cas-carol", "carol", m("state", "DISABLED", "activation", true));
		account("cas-dave", "dave", m("state", "NORMAL", "activation", true, "accountExpiryDate", "2000-01-01 00:00:00"));
		account("cas-erin", "erin", m("state", "NORMAL", "activation", true, "accountLocked", true));
		account("cas-frank", "frank", m("state", "NORMAL", "activation", true, "passwordState", 1));
		account("cas-grace", "grace", m("state", "NORMAL", "activation", true));
		// Three services matched by URL pattern: "app" is enabled, "off" is disabled to test
		// refusal, and "sec" is enabled with the second-factor fields set.
		service("cas-site-app", 9001, "^http://localhost:9999/app.*", true, m());
		service("cas-site-off", 9002, "^http://localhost:9999/off.*", false, m());
		service("cas-site-sec", 9003, "^http://localhost:9999/sec.*", true, m("secEnabled", true, "secAccounts", "ALL"));
		// Sets the strategy's IP login threshold to 100; the reload test lowers it to 1 and then
		// restores 100.
		strategy(100);
		// The trace-id map and the rate-limit settings below feed the identity-cookie test and the
		// rate-limit test: three GET /cas/captcha/config requests are allowed per IP every 60000
		// ms.
		config("login.trace.id.map", "DEFAULT:cas1,A:cas1");
		config("casServer.config.secEnabled", "true");
		config("casServer.config.requestPerIPRateLimiter.enabled", "true");
		config("casServer.config.requestUriForRateLimit", "GET /cas/captcha/config");
		config("casServer.config.requestPerIPRateLimiter.rateTime", "60000");
		config("casServer.config.requestPerIPRateLimiter.requestsPerRateTime", "3");
		config("casServer.config.superappDownloadUrl", "http://localhost:8081/app.apk");
		// Grace's stub provider user carries the union id that the federation record below ties to
		// u-grace, so a federated login through the provider ends up as grace.
		postJson(SIGN_IN + "/stub/weixinUsers", m("id", "wx-grace", "openid", "wx-grace", "unionid", "wx-union-grace", "nickname", "Grace"));
		postJson(USER_DATA + "/stub/federations", m("id", "fed-grace", "userId", "u-grace", "userNo", "no-grace",
				"federatedType", "openweixin", "federatedId", "wx-union-grace"));
		// the server reloads its configs, services and strategy every 2 s in the test settings
		Thread.sleep(5000);
	}

	@Test
	void loginIssuesTicketsThatValidateAndLogoutEndsTheSession() throws Exception {
		CasSite browser = new CasSite();
		// A successful login answers 302 to the service, and ticket() reads the service ticket
		// from that Location.
		CasSite.Answer answer = browser.login(SERVICE, "alice", PASSWORD);
		assertEquals(302, answer.status);
		String st = ticket(answer.location);
		assertNotNull(st, answer.location);

		// Validation runs from a fresh client without cookies, and the protocol-3 answer must name
		// the user and the userNo attribute, seeded as "no-" plus the name.
		String validation = new CasSite().get(CAS + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + st).body;
		assertTrue(validation.contains("<cas:user>alice</cas:user>"), validation);
		assertTrue(validation.contains("<cas:userNo>no-alice</cas:userNo>"), validation);

		// single sign-on: the next service ticket comes without the form
		assertNotNull(ticket(browser.get(CAS + "/login?service=" + encode(SERVICE)).location));
		browser.get(CAS + "/logout");
		CasSite.Answer afterLogout = browser.get(CAS + "/login?service=" + encode(SERVICE));
		assertEquals(200, afterLogout.status);
		// After logout the same browser gets the login page again, recognised by a non-empty
		// execution value in the form.
		assertFalse(CasSite.execution(afterLogout.body).isEmpty());
	}

	@Test
	void accountStatesAreCheckedInOrderBeforeThePassword() throws Exception {
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			// Adds a Redis lock record for erin that unlocks an hour from now (3600000 ms),
			// alongside the accountLocked flag of her seeded account.
			jedis.set("ACCOUNT_LOCK_HISTORY:username:erin", JSON.toJSONString(m("username", "erin",
					"lockTime", new Date(), "unlockTime", new Date(System.currentTimeMillis() + 3600000L), "lockReason", "2")));
		}
		// unknown account: the form again
		assertLoginForm(new CasSite().login(SERVICE, "nobody", PASSWORD));
		// bob is neither activated nor enabled: not activated comes first
		assertTrue(new CasSite().login(SERVICE, "bob", PASSWORD).body.contains("Account not activated"));
		assertTrue(new CasSite().login(SERVICE, "carol", PASSWORD).body.toLowerCase().contains("disabled"));
		// An expired account gets the plain form back rather than a message of its own.
		assertLoginForm(new CasSite().login(SERVICE, "dave", PASSWORD));
		assertTrue(new CasSite().login(SERVICE, "erin", PASSWORD).body.toLowerCase().contains("locked"));
		// an expired password is reported even with a wrong password
		assertTrue(new CasSite().login(SERVICE, "frank", "wrong").body.toLowerCase().contains("password"));
		assertLoginForm(new CasSite().login(SERVICE, "alice", "wrong"));
	}

	@Test
	void registeredServicesComeFromTheSaApiWithTheirAccessStrategy() throws Exception {
		CasSite browser = new CasSite();
		assertEquals(302, browser.login(SERVICE, "alice", PASSWORD).status);
		// A browser that is already signed in still gets no ticket for the disabled service, only
		// a Not Authorized page, so single sign-on does not bypass the enabled flag.
		CasSite.Answer refused = browser.get(CAS + "/login?service=" + encode("http://localhost:9999/off"));
		assertNull(ticket(refused.location));
		assertTrue(refused.body.contains("Not Authorized"), refused.body);

		JSONObject services = JSON.parseObject(new CasSite().get(CAS + "/services/registeredServices").body);
		assertEquals(0, services.getIntValue("code"));
	}

	@Test
	void imageAndSlideCaptchasVerifyOnlySolvedTokens() throws Exception {
		CasSite browser = new CasSite();
		// Each captcha starts as a token from init; the expected image code is read from the Redis
		// record CAPTCHA_TOKEN:captchaToken:<token> instead of from the picture.
		String token = JSON.parseObject(browser.get(CAS + "/captcha/image/init").body).getString("captchaToken");
		assertEquals(200, browser.get(CAS + "/captcha/image/code.jpg?captchaToken=" + token).status);
		String code;
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			code = JSON.parseObject(jedis.get("CAPTCHA_TOKEN:captchaToken:" + token))
					.getJSONObject("captchaTokenInfo").getString("code");
		}
		browser.post(CAS + "/captcha/image/code", "captchaToken", token, "code", code);
		assertEquals("true", JSON.parseObject(browser.post(CAS + "/captcha/image/verify", "captchaToken", token).body).getString("verifyResult"));

		String wrong = JSON.parseObject(browser.get(CAS + "/captcha/image/init").body).getString("captchaToken");
		browser.get(CAS + "/captcha/image/code.jpg?captchaToken=" + wrong);
		// "0000000" submitted as the answer to a fresh token is expected to fail verification.
		browser.post(CAS + "/captcha/image/code", "captchaToken", wrong, "code", "0000000");
		assertEquals("false", JSON.parseObject(browser.post(CAS + "/captcha/image/verify", "captchaToken", wrong).body).getString("verifyResult"));

		String slide = JSON.parseObject(browser.get(CAS + "/captcha/slide/init").body).getString("captchaToken");
		assertEquals("false", JSON.parseObject(browser.post(CAS + "/captcha/slide/verify", "captchaToken", slide).body).getString("verifyResult"));
	}

	@Test
	void qrCodeLoginFromTheApp() throws Exception {
		CasSite computer = new CasSite();
		// The computer gets a stateKey from /qr/init. The app scans it with a JWT from the sign-in
		// service and a SuperApp User-Agent, and is redirected on to the authorize page.
		JSONObject init = JSON.parseObject(computer.get(CAS + "/qr/init").body);
		String stateKey = init.getJSONObject("data").getString("stateKey");

		String appToken = postJson(SIGN_IN + "/auth-server/jwt/token?username=alice", m()).body;
		CasSite app = new CasSite();
		org.apache.http.client.methods.HttpGet scan = new org.apache.http.client.methods.HttpGet(CAS + "/qr/scan/" + stateKey + "?JWTToken=" + appToken);
		scan.setHeader("User-Agent", "Mozilla/5.0 SuperApp/1.0");
		CasSite.Answer scanned = app.send(scan);
		assertEquals(302, scanned.status);
		assertTrue(scanned.location.contains("/qr/authorize/" + stateKey), scanned.location);

		JSONObject comet = JSON.parseObject(computer.post(CAS + "/qr/comet").body);
		// After the scan, polling /qr/comet reports QR status "2"; once the app authorizes, a
		// login with qrCodeKey issues a ticket without the form.
		assertEquals("2", comet.getJSONObject("data").getJSONObject("qrCode").getString("status"));
		assertEquals(0, JSON.parseObject(app.post(CAS + "/qr/auth/" + stateKey).body).getIntValue("code"));

		CasSite.Answer login = computer.get(CAS + "/login?qrCodeKey=" + stateKey + "&service=" + encode(SERVICE));
		assertNotNull(ticket(login.location), login.location + " " + login.status);
	}

	@Test
	void federatedLoginThroughTheSignInProvider() throws Exception {
		CasSite browser = new CasSite();
		String location = browser.get(CAS + "/federatedRedirect?federatedName=openweixin&service=" + encode(SERVICE)).location;
		// CAS -> federation endpoint -> provider -> federation callback -> CAS callback -> login
		for (int hops = 0; hops < 6 && location != null && ticket(location) == null; hops++) {
			location = browser.get(location).location;
		}
		assertNotNull(ticket(location), String.valueOf(location));
		String validation = new CasSite().get(CAS + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + ticket(location)).body;
		assertTrue(validation.contains("<cas:user>grace</cas:user>"), validation);
	}

	@Test
	void secondFactorIsOffWithTheRefusingLicence() throws Exception {
		// the service asks for the SEC check and the config switches it on, but the licence refuses it
		CasSite browser = new CasSite();
		CasSite.Answer answer = browser.login("http://localhost:9999/sec", "alice", PASSWORD);
		// alice gets a ticket for the sec service straight from the login, with no second step.
		assertNotNull(ticket(answer.location), answer.location);
		// no SEC check was started, so there is nothing to verify
		CasSite.Answer init = new CasSite().get(CAS + "/sec/initByType/otp?state=unknown");
		assertFalse(init.status == 200 && init.body.contains("\"code\":0"), init.body);
	}

	@Test
	void onlineDetectionAnswersJsonp() throws Exception {
		CasSite browser = new CasSite();
		String st = ticket(browser.login(SERVICE, "alice", PASSWORD).location);
		new CasSite().get(CAS + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + st);
		Thread.sleep(500);
		// The JSONP answer wraps its JSON in the callback name, here cb(...): code 0 for alice's
		// validated ticket and -1 for an unknown ticket.
		String online = browser.get(CAS + "/login/userOnlineDetect?ticket=" + st + "&username=alice&callback=cb").body;
		assertTrue(online.startsWith("cb("), online);
		assertTrue(online.contains("\"code\":0"), online);
		String anonymous = new CasSite().get(CAS + "/login/userOnlineDetect?ticket=ST-unknown&username=alice&callback=cb").body;
		assertTrue(anonymous.contains("\"code\":-1"), anonymous);
	}

	@Test
	void ssoDetectionAnswersWhenTheSessionEnds() throws Exception {
		CasSite browser = new CasSite();
		String st = ticket(browser.login(SERVICE, "alice", PASSWORD).location);
		new CasSite().get(CAS + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + st);
		assertTrue(new CasSite().get(CAS + "/login/detect?ticket=ST-unknown&username=alice").body.contains("\"code\":-1"));

		// the ticket of a live session is held until the session ends (or 10 s pass)
		CompletableFuture<CasSite.Answer> detect = CompletableFuture.supplyAsync(() -> {
			try {
				return new CasSite().get(CAS + "/login/detect?ticket=" + st + "&username=alice");
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
		Thread.sleep(1000);
		assertFalse(detect.isDone());
		browser.get(CAS + "/logout");
		String expired = detect.get(5, TimeUnit.SECONDS).body;
		assertTrue(expired.contains("\"code\":-1"), expired);
	}

	@Test
	void accountHelpRedirectsAndTheUserCompletedPrompt() throws Exception {
		CasSite browser = new CasSite();
		CasSite.Answer forgot = browser.get(CAS + "/personal/forgotYourPassword?service=" + encode(SERVICE));
		assertEquals(302, forgot.status);
		// The forgot-password help redirects to the personal site at localhost:8086 with a
		// redirect_uri parameter.
		assertTrue(forgot.location.startsWith("http://localhost:8086/personal/forgotPassword?redirect_uri="), forgot.location);
		assertEquals(302, browser.get(CAS + "/personal/activeYourAccount").status);
		assertEquals(302, browser.get(CAS + "/personal/appealAccount").status);

		// Skipping the completion prompt without a session answers -1; after a login it answers 0
		// and writes SKIPED to Redis under CAS_SERVER_USER_COMPLETED:username:alice.
		assertEquals(-1, JSON.parseObject(browser.post(CAS + "/userCompleted/userCompletedStatus/skip").body).getIntValue("code"));
		browser.login(SERVICE, "alice", PASSWORD);
		assertEquals(0, JSON.parseObject(browser.post(CAS + "/userCompleted/userCompletedStatus/skip").body).getIntValue("code"));
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			assertEquals("SKIPED", jedis.get("CAS_SERVER_USER_COMPLETED:username:alice"));
		}
	}

	@Test
	void appDownloadQrCodeAndEcho() throws Exception {
		org.apache.http.client.methods.HttpGet png = new org.apache.http.client.methods.HttpGet(
				CAS + "/qr/generator.png");
		org.apache.http.HttpResponse response = new CasSite().client.execute(png);
		byte[] image = org.apache.http.util.EntityUtils.toByteArray(response.getEntity());
		assertEquals(200, response.getStatusLine().getStatusCode());
		// 0x89 followed by 'P' begins the PNG file signature.
		assertEquals((byte) 0x89, image[0]);
		assertEquals('P', image[1]);

		JSONObject echo = JSON.parseObject(new CasSite().get(CAS + "/echo").body);
		// assertNotNull passes only when the echo JSON text contains versionInfo, because the
		// ternary hands it null otherwise.
		assertNotNull(echo.toJSONString().contains("versionInfo") ? echo : null, echo.toJSONString());
	}

	@Test
	void rateLimiterAnswers429() throws Exception {
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			// The rate-limit key combines the request URI and the client IP, so deleting it starts
			// a fresh window: three requests get 200 and the fourth gets 429.
			jedis.del("RATE_LIMIT_REQUEST_PER_IP:/cas/captcha/config_127.0.0.1");
		}
		CasSite browser = new CasSite();
		for (int i = 0; i < 3; i++) {
			assertEquals(200, browser.get(CAS + "/captcha/config").status);
		}
		assertEquals(429, browser.get(CAS + "/captcha/config").status);
	}

	@Test
	void identityCookieOfAnotherServerIsSentThere() throws Exception {
		CasSite browser = new CasSite();
		// A CAS_TRACE_ID cookie naming cas2 sends an unauthenticated login straight to the /cas2
		// path, with the service kept.
		browser.cookie("CAS_TRACE_ID", "cas2");
		CasSite.Answer answer = browser.get(CAS + "/login?service=" + encode(SERVICE));
		assertEquals(302, answer.status);
		assertTrue(answer.location.startsWith(CAS + "/cas2/login?service="), answer.location);
		// after a login the cookie names this server
		CasSite user = new CasSite();
		user.login(SERVICE, "alice", PASSWORD);
		// After a login the browser's cookie store holds CAS_TRACE_ID=cas1, the server that the
		// seeded map lists.
		assertTrue(user.cookies.getCookies().stream().anyMatch(c -> "CAS_TRACE_ID".equals(c.getName()) && "cas1".equals(c.getValue())));
	}

	@Test
	void loginSsoAndServiceAccessEventsGoToRabbitMqAndTheUserJobsEndSessions() throws Exception {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		try (Connection connection = factory.newConnection()) {
			Channel channel = connection.createChannel();
			// A server-named temporary queue bound to direct-exchange under the four routing keys
			// collects this test's events.
			String queue = channel.queueDeclare().getQueue();
			for (String key : new String[] { "local.authentication.succeeded", "local.authentication.failed", "sso.log", "service.access" }) {
				channel.queueBind(queue, "direct-exchange", key);
			}
			CasSite browser = new CasSite();
			// A wrong password first and then the right one, so both the failed and the succeeded
			// event are published; the validation that follows is expected to add service.access.
			browser.login(SERVICE, "grace", "wrong");
			String st = ticket(browser.login(SERVICE, "grace", PASSWORD).location);
			new CasSite().get(CAS + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + st);

			List<String> keys = new ArrayList<>();
			List<String> bodies = new ArrayList<>();
			long until = System.currentTimeMillis() + 10000;
			// Polls without blocking every 200 ms for up to 10 s and stops once five messages have
			// arrived; auto-ack removes each message as it is read.
			while (System.currentTimeMillis() < until && keys.size() < 5) {
				GetResponse message = channel.basicGet(queue, true);
				if (message == null) {
					Thread.sleep(200);
					continue;
				}
				keys.add(message.getEnvelope().getRoutingKey());
				bodies.add(new String(message.getBody(), StandardCharsets.UTF_8));
			}
			assertTrue(keys.contains("local.authentication.failed"), keys.toString());
			assertTrue(keys.contains("local.authentication.succeeded"), keys.toString());
			assertTrue(keys.contains("sso.log"), keys.toString());
			assertTrue(keys.contains("service.access"), keys.toString());
			assertTrue(bodies.stream().anyMatch(b -> b.contains("ACCOUNT_PASSWORD_NOT_MATCH")), bodies.toString());

			// user-data-service deletes the account: its sessions end
			channel.basicPublish("jobs.fanout.exchange.account-userSvc-2-jobs-delete", "", null,
					"{\"accountName\":\"grace\"}".getBytes(StandardCharsets.UTF_8));
			// The delete job carries the account name as JSON on the fanout exchange; two seconds
			// give the server time to end grace's session before the browser tries single sign-on
			// again.
			Thread.sleep(2000);
			CasSite.Answer again = browser.get(CAS + "/login?service=" + encode(SERVICE));
			assertNull(ticket(again.location), again.location);
		}
	}

	@Test
	void scheduledReloadsPickUpChangedConfigsPoliciesStrategyAndSlides() throws Exception {
		// without a configured count the rate limiter takes the strategy's: both reloads make it 1
		config("casServer.config.requestPerIPRateLimiter.requestsPerRateTime", "");
		strategy(1);
		// A policy of type "0" with empty user, time, IP and agent rules, attached to the policy
		// service, is expected to refuse alice further down.
		postJson(CAS_SA_API + "/stub/accessPolicies", m("id", "ap-reject-all", "name", "reject", "type", "0",
				"accessUser", m(), "accessTime", m(), "accessIp", m(), "accessAgent", m()));
		service("cas-site-policy", 9004, "^http://localhost:9999/policy.*", true, m("accessPolicyIds", new String[] { "ap-reject-all" }));
		String slide = "http://localhost:9999/news/" + System.currentTimeMillis();
		postJson(VENDOR_APIS + "/stub/powerpoints", m("id", "cas-site-slide", "code", "login-slider", "fileurl", "/files/slide.png", "url", slide));
		// Waits past the 2 s reload period so the config, strategy, policy and slide changes are
		// all picked up before the checks.
		Thread.sleep(5000);
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			// Clearing the counter after the reload makes the one allowed request count from zero:
			// the first gets 200 and the second 429.
			jedis.del("RATE_LIMIT_REQUEST_PER_IP:/cas/captcha/config_127.0.0.1");
		}
		CasSite browser = new CasSite();
		try {
			assertEquals(200, browser.get(CAS + "/captcha/config").status);
			assertEquals(429, browser.get(CAS + "/captcha/config").status);
		} finally {
			config("casServer.config.requestPerIPRateLimiter.requestsPerRateTime", "3");
			strategy(100);
		}

		assertNull(ticket(browser.login("http://localhost:9999/policy", "alice", PASSWORD).location));
		// the login page shows the slides of tpas-agent-service
		assertTrue(new CasSite().get(CAS + "/login").body.contains(slide));
		// Gives the 2 s reload time to pick up the restored settings before the next test runs.
		Thread.sleep(3000);
	}

	@Test
	void loginThroughTheUpstreamCasOnTheSecondServer() throws Exception {
		// Registers alice with the stub upstream CAS, to which the second server, CAS_CLIENT,
		// sends unauthenticated logins.
		postJson(SIGN_IN + "/stub/casUsers", m("id", "cas-alice", "username", "alice"));
		CasSite browser = new CasSite();
		String upstream = browser.get(CAS_CLIENT + "/login?service=" + encode(SERVICE)).location;
		assertTrue(String.valueOf(upstream).startsWith(SIGN_IN + "/cas/login?service="), upstream);
		// the upstream CAS signs alice in and sends her back with its ticket, which the server validates there
		String back = browser.get(upstream + "&login=alice").location;
		String st = ticket(browser.get(back).location);
		assertNotNull(st, back);
		String validation = new CasSite().get(CAS_CLIENT + "/p3/serviceValidate?service=" + encode(SERVICE) + "&ticket=" + st).body;
		assertTrue(validation.contains("<cas:user>alice</cas:user>"), validation);
	}

	// ---------------------------------------------------------------- data

	private static void assertLoginForm(CasSite.Answer answer) {
		// a failed authentication answers 401 with the form again
		assertTrue(answer.status == 200 || answer.status == 401, String.valueOf(answer.status));
		// execution() reads the flow's execution value from the page, and fm1 is the login form's
		// id; both must be present.
		assertFalse(CasSite.execution(answer.body).isEmpty(), "login form expected");
		assertTrue(answer.body.contains("id=\"fm1\""), "login form expected");
	}

	/**
	 * Builds a mutable map from alternating keys and values: keys must be Strings, an odd count
	 * throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	static Map<String, Object> m(Object... keyValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * Fills the fields that every seeded account shares, such as userId "u-" plus the name and uid
	 * "no-" plus the name, then lets the state map override any of them, e.g. accountLocked true
	 * for erin.
	 */
	static void account(String id, String name, Map<String, Object> state) throws Exception {
		Map<String, Object> account = m("id", id, "accountName", name, "password", encodePassword(PASSWORD),
				"userId", "u-" + name, "uid", "no-" + name, "name", name, "identityTypeCode", "A", "accountLocked", false);
		account.putAll(state);
		postJson(USER_DATA + "/stub/accounts", account);
	}

	/**
	 * The evaluation order equals the numeric registered-service id, so 9001 comes before 9002;
	 * the extra map adds or overrides fields.
	 */
	static void service(String id, long registeredServiceId, String serviceId, boolean enabled, Map<String, Object> more) throws Exception {
		Map<String, Object> service = m("id", id, "registeredServiceId", registeredServiceId, "name", id, "serviceId", serviceId,
				"enabled", enabled, "ssoEnabled", true, "protocol", "CAS", "evaluationOrder", (int) registeredServiceId);
		service.putAll(more);
		postJson(CAS_SA_API + "/stub/casServices", service);
	}

	/**
	 * Posts security strategy "1" with the given IP threshold and a fixed account threshold of 10;
	 * the reload test changes the threshold by reposting the same id.
	 */
	static void strategy(int ipLoginThreshold) throws Exception {
		postJson(CAS_SA_API + "/stub/securityStrategies", m("id", "1", "ipLoginThreshold", ipLoginThreshold, "ipThresholdPeriod", 1L,
				"ipThresholdPeriodType", 1, "accountLoginThreshold", 10, "accountThresholdPeriod", 1L, "accountThresholdPeriodType", 1));
	}

	/**
	 * Each config's id is "cas-site-" plus its key, so setting the same key again posts under the
	 * same id.
	 */
	static void config(String key, String value) throws Exception {
		postJson(CAS_SA_API + "/stub/casConfigs", m("id", "cas-site-" + key, "configKey", key, "configValue", value));
	}

	/** The password format of user-data-service. */
	static String encodePassword(String raw) throws Exception {
		// Hashes three times with SHA-256, each round over the lowercase hex text of the round
		// before, and prefixes "{SHA256}" to the final 64 hex digits.
		String value = raw;
		for (int i = 0; i < 3; i++) {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			value = hex.toString();
		}
		return "{SHA256}" + value;
	}

}
