/*
 * Runs each flow over HTTP as a fresh user from newUser, sending the nonce of every answer with
 * the next request. It then checks the result in the federations collection of the user-data stub
 * and through the app's status endpoint, and for V1 also in the operate-log message taken from
 * RabbitMQ. Third-party accounts are seeded on the token-server stub first, so that a bind call
 * can resolve its code to an id.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Third-party binding in the app (v1: verify by a code sent to the secure phone; v2: verify by the
 * password and a security question), through token-server, and the personal operate log it sends.
 */
class AppFederationTest extends BffTestSupport {

	/**
	 * Base paths of the two flows; every step path is appended to one of them.
	 */
	private static final String V1 = "/api/v1/app/user/federation/openweixin";
	private static final String V2 = "/api/v2/app/user/federation/alipay";

	/**
	 * The qualifier is needed because another RabbitTemplate bean,
	 * personalSecurityCenterRabbitTemplate, also exists in the context.
	 */
	@Autowired
	@Qualifier("authxLogRabbitTemplate")
	private RabbitTemplate authxLogRabbitTemplate;

	@Autowired
	@Qualifier("authxLogRabbitAdmin")
	private AmqpAdmin authxLogRabbitAdmin;

	/**
	 * Seeds a token-server account so that the given code resolves to federatedId. The name is
	 * derived from the id: for example, federatedId openid-u1 gives nick-openid-u1.
	 */
	private void thirdPartyAccount(String federatedType, String code, String federatedId) {
		stub(tokenServerUrl, "federatedAccounts", Map.of("federatedType", federatedType, "code", code, "federatedId", federatedId,
				"name", "nick-" + federatedId));
	}

	/**
	 * Returns the first stored federation of the current user with that type, or null when there
	 * is none. The tests use this to prove an unbind or a refused bind.
	 */
	private Map<String, Object> binding(String federatedType) {
		return stubList(userDataUrl, "federations").stream()
				.filter(f -> userId.equals(f.get("userId")) && federatedType.equals(f.get("federatedType"))).findFirst().orElse(null);
	}

	@Test
	void bindByCodeSentToSecurePhone() {
		newUser();
		thirdPartyAccount("openweixinmobile", "wx-" + userId, "openid-" + userId);
		// Empties the queue before the flow, so the message received later belongs to this test.
		authxLogRabbitAdmin.purgeQueue("personal-operate-log-create", false);

		String nonce = nonce(get(V1 + "/initOpenweixin"));
		nonce = nonce(post(V1 + "/sendCode", Map.of("nonce", nonce, "checkType", "mobile")));
		String code = sentCode(mobile);

		// Sends a code that surely differs from the real one: 0000, or 1111 when the real code is
		// 0000. The refusal (code 1) still carries a new nonce.
		JSONObject wrong = post(V1 + "/checkCode", Map.of("nonce", nonce, "code", code.equals("0000") ? "1111" : "0000"));
		assertEquals(1, wrong.getIntValue("code"), wrong.toJSONString());
		// The nonce was spent by the wrong attempt, so even the right code is refused with
		// nonce.error. The retry below uses the nonce from the refusal instead.
		JSONObject reused = post(V1 + "/checkCode", Map.of("nonce", nonce, "code", code));
		assertTrue(reused.getString("message").contains("nonce.error"), "a nonce counts once: " + reused);

		JSONObject checked = post(V1 + "/checkCode", Map.of("nonce", nonce(wrong), "code", code));
		assertEquals(0, checked.getIntValue("code"), checked.toJSONString());
		assertTrue(checked.getJSONObject("data").getString("federatedAuthzInfo").contains("openweixinmobile"));

		// Adds the gateway log header to the user header for this one call, which is why call() is
		// used here instead of post().
		HttpHeaders headers = headers();
		headers.set("X-Authx-Log", gatewayLog());
		JSONObject bound = call(HttpMethod.POST, V1 + "/bindOpenweixin", Map.of("nonce", nonce(checked), "federatedCode", "wx-" + userId),
				headers);
		assertEquals(0, bound.getIntValue("code"), bound.toJSONString());
		assertEquals("openid-" + userId, binding("openweixin").get("federatedId"));
		assertTrue(get("/api/v1/app/user/federation").getJSONObject("data").getBooleanValue("openweixinBinded"));

		// Waits up to 5000 ms; receive returns null on timeout, which fails the assertion below.
		Message log = authxLogRabbitTemplate.receive("personal-operate-log-create", 5000);
		assertNotNull(log, "personal operate log sent");
		JSONObject operateLog = JSON.parseObject(new String(log.getBody(), java.nio.charset.StandardCharsets.UTF_8));
		assertEquals(userId, operateLog.getString("userId"));
		assertTrue(operateLog.getString("content").contains("微信"), operateLog.toJSONString());
	}

	@Test
	void unknownThirdPartyCodeIsRefused() {
		newUser();
		String nonce = nonce(get(V1 + "/initOpenweixin"));
		nonce = nonce(post(V1 + "/sendCode", Map.of("nonce", nonce, "checkType", "emailAddress")));
		nonce = nonce(post(V1 + "/checkCode", Map.of("nonce", nonce, "code", sentCode(username + "@example.edu"))));
		// This run uses the e-mail channel. The federatedCode matches no seeded token-server
		// account, and the bind is expected to answer status 500 with federatedCallback.error and
		// store no federation.
		JSONObject bound = post(V1 + "/bindOpenweixin", Map.of("nonce", nonce, "federatedCode", "no-such-code"));
		assertEquals(500, bound.getIntValue("status"), bound.toJSONString());
		assertTrue(bound.getString("message").contains("federatedCallback.error"));
		assertEquals(null, binding("openweixin"));
	}

	@Test
	void bindAndUnbindByPasswordAndQuestion() {
		newUser();
		config("security.flow", "verificationEnabled", true);
		thirdPartyAccount("alipaymobile", "ali-" + userId, "2088" + userId);

		String nonce = nonce(get(V2 + "/initAlipay"));
		JSONObject wrong = post(V2 + "/checkPassword", Map.of("nonce", nonce, "password", "not-the-password"));
		assertEquals(1, wrong.getIntValue("code"), wrong.toJSONString());
		JSONObject right = post(V2 + "/checkPassword", Map.of("nonce", nonce(wrong), "password", password));
		assertEquals(0, right.getIntValue("code"), right.toJSONString());
		// A wrong answer to q1 is refused, and the retry answers q2, so either stored question is
		// accepted.
		JSONObject wrongAnswer = post(V2 + "/checkQuestion", Map.of("nonce", nonce(right), "question", "q1", "answer", "nope"));
		assertEquals(1, wrongAnswer.getIntValue("code"), wrongAnswer.toJSONString());
		JSONObject answered = post(V2 + "/checkQuestion", Map.of("nonce", nonce(wrongAnswer), "question", "q2", "answer", "a2"));
		assertEquals(0, answered.getIntValue("code"), answered.toJSONString());
		JSONObject bound = post(V2 + "/bindAlipay", Map.of("nonce", nonce(answered), "federatedAuthCode", "ali-" + userId));
		assertEquals(0, bound.getIntValue("code"), bound.toJSONString());
		assertEquals("2088" + userId, binding("alipay").get("federatedId"));

		// Unbinding repeats the init, password and question steps on its own paths, with each
		// nonce passed on to the next step.
		nonce = nonce(get(V2 + "/initUnbindAlipay"));
		nonce = nonce(post(V2 + "/checkPasswordUnbindAlipay", Map.of("nonce", nonce, "password", password)));
		nonce = nonce(post(V2 + "/checkQuestionUnbindAlipay", Map.of("nonce", nonce, "question", "q1", "answer", "a1")));
		JSONObject unbound = post(V2 + "/unbindAlipay", Map.of("nonce", nonce));
		assertEquals(0, unbound.getIntValue("code"), unbound.toJSONString());
		assertEquals(null, binding("alipay"));
		assertFalse(get("/api/v2/app/user/federation").getJSONObject("data").getBooleanValue("alipayBinded"));
		// The federatedId must also be gone from the casFederations collection of the
		// cas-server-sa-api stub.
		assertFalse(stubList(casSaUrl, "casFederations").stream().map(f -> f.get("federatedId")).collect(Collectors.toList())
				.contains("2088" + userId));
	}

}
