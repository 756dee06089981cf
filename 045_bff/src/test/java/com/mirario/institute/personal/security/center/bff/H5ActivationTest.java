/*
 * Walks the whole H5 activation as an anonymous caller, from the account check through the phone
 * code to the new password. It then checks the stored account and safety record on the user-data
 * stub.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;

/**
 * Activating an account on H5: the account name and the person's name are checked, the person is
 * verified by a code sent to the phone number kept for them, which becomes the secure phone, and
 * the account is activated with a new password.
 */
class H5ActivationTest extends BffTestSupport {

	private static final String H5 = "/api/v1/open/h5/activeUser";

	@Test
	void activateByPreregisteredMobile() {
		newUser();
		// Turns on the pre-registered phone mode and both the account-name and name checks, with
		// each call writing one configs document.
		config("activation.mode", "preMobile.enabled", true);
		config("activation.validate", "account.enabled", true);
		config("activation.validate", "name.enabled", true);
		// Name and certificate number are read back from the seeded account, so the check step
		// sends exactly what is stored.
		Map<String, Object> account = stubList(userDataUrl, "accounts").stream().filter(a -> accountId.equals(a.get("id"))).findFirst().get();
		String name = String.valueOf(account.get("name"));
		String identityNo = String.valueOf(account.get("certificateNumber"));
		// With userId null, headers() sends no user header, so every call below is
		// unauthenticated. ownUserId keeps the id for the final check.
		String ownUserId = userId;
		userId = null;

		String nonce = nonce(get(H5 + "/initActiveUser"));
		// An unknown account name gives code 1, and the nonce from that refusal is carried on to
		// the real check.
		JSONObject unknown = post(H5 + "/checkUserInfo", Map.of("nonce", nonce, "accountName", "no-such-" + username, "name", name, "identityNo", identityNo));
		assertEquals(1, unknown.getIntValue("code"), unknown.toJSONString());
		JSONObject checked = post(H5 + "/checkUserInfo", Map.of("nonce", nonce(unknown), "accountName", username, "name", name, "identityNo", identityNo));
		assertEquals(0, checked.getIntValue("code"), checked.toJSONString());

		nonce = nonce(post(H5 + "/openPreMobileVerify", Map.of("nonce", nonce(checked))));
		nonce = nonce(post(H5 + "/sendCodeByPreMobile", Map.of("nonce", nonce)));
		String code = sentCode(mobile);
		JSONObject wrong = post(H5 + "/checkCodeByPreMobile", Map.of("nonce", nonce, "code", code.equals("0000") ? "1111" : "0000",
				"useAsSecureMobile", true));
		assertEquals(1, wrong.getIntValue("code"), wrong.toJSONString());
		JSONObject right = post(H5 + "/checkCodeByPreMobile", Map.of("nonce", nonce(wrong), "code", code, "useAsSecureMobile", true));
		assertEquals(0, right.getIntValue("code"), right.toJSONString());

		// accountIds names the account to activate, and newPassword and confirmPassword are equal.
		JSONObject activated = post(H5 + "/activeUser", Map.of("nonce", nonce(right), "newPassword", "New-pass-2",
				"confirmPassword", "New-pass-2", "accountIds", List.of(accountId)));
		assertEquals(0, activated.getIntValue("code"), activated.toJSONString());
		account = stubList(userDataUrl, "accounts").stream().filter(a -> accountId.equals(a.get("id"))).findFirst().get();
		assertEquals(true, account.get("activation"));
		assertEquals(SecurityAccountService.encode("New-pass-2"), account.get("password"));
		// The phone number that received the code must now be the secure phone in the user's
		// safety record.
		assertTrue(stubList(userDataUrl, "safeties").stream().anyMatch(s -> ownUserId.equals(s.get("userId")) && mobile.equals(s.get("securePhone"))));
	}

}
