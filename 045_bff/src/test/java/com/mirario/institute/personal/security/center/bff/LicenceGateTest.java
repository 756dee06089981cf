/*
 * Calls one entry path per listed job as a fresh user and expects each call to be refused with
 * HTTP 500 and a message beginning with a fixed prefix.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import com.alibaba.fastjson.JSON;

/**
 * The jobs whose controllers carry @LicenseControlSwitch begin behind the licence gate: with the
 * licence server refusing every licence, each is refused before it runs.
 */
class LicenceGateTest extends BffTestSupport {

	/**
	 * Each row is a label and a path. JUnit trims the space after the comma, and the label doubles
	 * as the assertion message.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource({
			"account security v1, /api/v1/user/security/mobile/initMobile",
			"account security v1 e-mail, /api/v1/user/security/emailAddress/initEmailAddress",
			"account security v1 questions, /api/v1/user/security/question/initQuestion",
			"account security v2, /api/v2/user/security/mobile/initMobile",
			"account security v2 overview, /api/v2/user/security",
			"third-party binding web v1, /api/v1/user/federation/alipay/initAlipay",
			"third-party binding web v2, /api/v2/user/federation/dingtalk/initUnbindDingtalk",
			"profile completion web, /api/v1/user/completed/userCompletedStatus",
			"profile completion app, /api/v1/app/user/completed/userCompletedStatus",
			"user-info monitor web, /api/v1/user/infoMonitor/initInfoMonitor",
			"user-info monitor app, /api/v1/app/user/infoMonitor/initInfoMonitor",
			"account activation open, /api/v1/open/activeUser/initActiveUser",
			"account activation app, /api/v1/open/app/activeUser/initActiveUser",
			"account appeal open, /api/v1/open/accountAppeal/init",
			"account appeal H5, /api/v1/open/h5/accountAppeal/init",
			"forgotten account name, /api/v1/open/account/info/initSendAccountName",
			"password strategy, /api/v1/open/app/passwordStrategy/tips",
			"login page config, /api/v1/open/loginPageConfig",
			"me, /api/v1/me/user",
			"user info, /api/v1/user/info",
			"authentication log, /api/v1/user/log/authenticationLog" })
	void refusedWithoutLicence(String job, String path) {
		// A fresh user gives every request the user header, so paths that need a signed-in user
		// are reached too.
		newUser();
		// Uses the raw exchange instead of get() to read the real HTTP status, rather than a
		// status field in the JSON body.
		ResponseEntity<String> answer = http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers()), String.class);
		assertEquals(500, answer.getStatusCodeValue(), job);
		// Only the start of the message is compared, so any text after the prefix may vary.
		assertTrue(JSON.parseObject(answer.getBody()).getString("message").startsWith("不支持"), job + ": " + answer.getBody());
	}

}
