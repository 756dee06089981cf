/*
 * Starts the program once on a random port for every subclass and gives the tests shared helpers.
 * newUser seeds a fresh user into the user-data stub collections, and headers() builds the user
 * header from the current user fields. call, get and post send JSON and parse the JSON answer,
 * nonce() pulls out the next step's nonce, and sentCode() reads a code from sent messages. The
 * user fields are shared state read at each call, so a test that changes userId changes who later
 * requests are made as.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.event.EventListener;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;
import com.mirario.institute.personal.security.center.bff.rabbitmq.event.AccountAppealAuditStatusChangeEvent;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;

/**
 * The one context of the tests (the program with its settings; the stand-ins and RabbitMQ at the
 * addresses of the settings) and what the tests share: a user of the stand-ins, calls as that user,
 * the codes sent by SMS and mail.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, classes = { Application.class, BffTestSupport.Events.class })
public abstract class BffTestSupport {

	// Bound to the random port, so the relative paths used by the tests reach the running program.
	@Autowired
	protected TestRestTemplate http;

	// Base URLs of the services the program talks to, read from the program's own settings. Tests
	// seed and read these services through /stub/ paths.
	@Value("${user-data-service.server.url}")
	protected String userDataUrl;

	@Value("${cas-server-sa-api.server.url}")
	protected String casSaUrl;

	@Value("${token-server.server.url}")
	protected String tokenServerUrl;

	@Value("${authx-log.server.url}")
	protected String authxLogUrl;

	private final RestTemplate stubs = new RestTemplate();

	/** A user with one account, a secure phone, a secure e-mail and security questions. */
	protected String userId;
	protected String accountId;
	protected String username;
	protected String uid;
	protected String mobile;
	// Plain text sent in password steps; newUser stores only SecurityAccountService.encode of it.
	// JUnit makes a new instance per test method, so all these fields start unset in each test.
	protected String password = "Old-pass-1";

	protected void newUser() {
		// Ten hex characters of a random UUID keep every user's ids distinct. For example, key
		// 3f2a9c01bd gives userId u3f2a9c01bd and uid 203f2a9c01bd.
		String key = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		userId = "u" + key;
		accountId = "a" + key;
		username = "user" + key;
		uid = "20" + key;
		// The remainder lies within ±99999999, so its absolute value fits in eight digits, and
		// zero-padding gives an 11-digit number. For example, a remainder of -1234567 becomes
		// 13901234567.
		mobile = String.format("139%08d", Math.abs(key.hashCode() % 100000000));
		// Seeds the user, its one account (with the encoded password and activation false) and a
		// safety record. The safety record's phone and e-mail match the user, and its questions q1
		// and q2 have answers a1 and a2.
		stub(userDataUrl, "users", Map.of("id", userId, "uid", uid, "name", "张三" + key, "phoneNumber", mobile,
				"email", username + "@example.edu", "certificateNumber", "ID" + key));
		stub(userDataUrl, "accounts", Map.of("id", accountId, "accountName", username, "userId", userId, "uid", uid,
				"name", "张三" + key, "certificateNumber", "ID" + key, "phoneNumber", mobile,
				"password", SecurityAccountService.encode(password), "activation", false, "state", "NORMAL"));
		stub(userDataUrl, "safeties", Map.of("id", userId, "userId", userId, "securePhone", mobile,
				"secureEmail", username + "@example.edu", "secureQuestion1", "q1", "secureQuestion1Answer", "a1",
				"secureQuestion2", "q2", "secureQuestion2Answer", "a2"));
	}

	// Posts a copy of the document to /stub/<collection> on the given server and returns the
	// answer as a Map.
	protected Map<String, Object> stub(String server, String collection, Map<String, Object> document) {
		return stubs.postForObject(server + "/stub/" + collection, new HashMap<>(document), Map.class);
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> stubList(String server, String collection) {
		return stubs.getForObject(server + "/stub/" + collection, List.class);
	}

	// Stores one setting. For example, (activation.mode, preMobile.enabled, true) gives id
	// activation-mode-preMobile-enabled, configKey activation.mode.preMobile.enabled and value
	// "true".
	protected void config(String categoryCode, String configKey, Object configValue) {
		String id = (categoryCode + "." + configKey).replace('.', '-');
		stub(userDataUrl, "configs", Map.of("id", id, "categoryCode", categoryCode, "configKey", categoryCode + "." + configKey,
				"configValue", String.valueOf(configValue)));
	}

	protected HttpHeaders headers() {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		// Without a userId the request goes out with no user header, which is how a test acts
		// anonymously.
		if (userId != null) {
			String user = "{\"username\":\"" + username + "\",\"roles\":[\"user\"],\"attributes\":{\"userId\":\"" + userId
					+ "\",\"accountId\":\"" + accountId + "\"}}";
			// The user JSON is base64url-encoded without padding into the header named by
			// UserContext.KEY_USER_IN_HTTP_HEADER.
			headers.set(UserContext.KEY_USER_IN_HTTP_HEADER,
					Base64.getUrlEncoder().withoutPadding().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
		}
		return headers;
	}

	/** The X-Authx-Log header that the personal security centre's gateway adds. */
	protected String gatewayLog() {
		String log = "{\"uid\":\"" + UUID.randomUUID() + "\",\"primaryLog\":true,\"gateway\":\"personal-security-zuul\",\"ip\":\"127.0.0.1\",\"userAgent\":\"test\"}";
		return Base64.getUrlEncoder().withoutPadding().encodeToString(log.getBytes(StandardCharsets.UTF_8));
	}

	protected JSONObject call(HttpMethod method, String path, Object body, HttpHeaders headers) {
		// A null body is sent as no body, and any other body is serialised to JSON by fastjson.
		// The answer is parsed whatever its HTTP status, so tests read errors from the JSON
		// fields.
		String answer = http.exchange(path, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody();
		assertNotNull(answer, path);
		return JSON.parseObject(answer);
	}

	protected JSONObject get(String path) {
		return call(HttpMethod.GET, path, null, headers());
	}

	protected JSONObject post(String path, Object body) {
		return call(HttpMethod.POST, path, body, headers());
	}

	// Each step's answer carries the nonce that the next step must send.
	protected static String nonce(JSONObject answer) {
		return answer.getJSONObject("data").getString("nonce");
	}

	/** The code in the last message sent to the phone or address. */
	protected static String sentCode(String to) {
		List<CommunicateUtil.Message> sent = CommunicateUtil.sent();
		// Walks back from the newest message, so the latest code sent to that recipient wins. A
		// newer message to the same recipient that has no code is skipped.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).to.equals(to)) {
				Matcher matcher = Pattern.compile("验证码(\\d+)").matcher(sent.get(i).content);
				if (matcher.find()) {
					return matcher.group(1);
				}
			}
		}
		throw new AssertionError("no code sent to " + to);
	}

	/** Keeps the account appeal events the program publishes. */
	@TestConfiguration
	static class Events {

		static final BlockingQueue<AccountAppealAuditStatusChangeEvent> APPEAL_EVENTS = new LinkedBlockingQueue<>();

		@EventListener
		public void on(AccountAppealAuditStatusChangeEvent event) {
			APPEAL_EVENTS.add(event);
		}

	}

}
