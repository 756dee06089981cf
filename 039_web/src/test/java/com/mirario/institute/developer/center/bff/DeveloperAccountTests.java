package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONObject;

/**
 * Developer accounts of the admin console: kept in developer-center-sa, each with its account in
 * user-data-service (externalId), whose state, expiry date and password follow the changes.
 */
class DeveloperAccountTests extends BffTestSupport {

	private static final String ACCOUNTS = "/api/v1/admin/development/devAccounts";

	/** Creates an individual developer and answers it as developer-center-sa keeps it. */
	private JSONObject developer() {
		Map<String, Object> delay = new HashMap<>();
		delay.put("code", "account_delay_days");
		delay.put("value", "30");
		call(HttpMethod.PUT, "/api/v1/admin/parameter", delay);
		Map<String, Object> account = new HashMap<>();
		account.put("username", "dev-" + UUID.randomUUID());
		account.put("type", "individual");
		account.put("isDeveloper", true);
		account.put("isSchoolAccount", false);
		account.put("name", "A Developer");
		account.put("mobile", "13800000000");
		// Adds 10000000 to a draw below 90000000, which always gives eight digits and an
		// 18-character number; a draw of 5 gives "110101199010000005".
		account.put("certificateNumber", "1101011990" + (10000000 + ThreadLocalRandom.current().nextInt(90000000)));
		JSONObject created = call(HttpMethod.POST, ACCOUNTS, account);
		assertThat(created.getIntValue("code")).isEqualTo(0);
		return stored(devSa, "devAccounts", created.getJSONObject("data").getString("id"));
	}

	private JSONObject userAccount(JSONObject developer) {
		return stored(userData, "accounts", developer.getString("externalId"));
	}

	@Test
	void developerGetsAUserAccountWhichIsFrozenUnfrozenAndWrittenOffWithIt() {
		JSONObject developer = developer();
		String id = developer.getString("id");
		JSONObject user = userAccount(developer);
		assertThat(user.getString("accountName")).isEqualTo(developer.getString("username"));
		assertThat(user.getString("state")).isEqualTo("NORMAL");

		call(HttpMethod.GET, ACCOUNTS + "/freeze?mapBean[list]=" + id, null);
		assertThat(userAccount(developer).getString("state")).isEqualTo("FREEZE");
		// Freezing also sets the developer-center-sa status to "2".
		assertThat(stored(devSa, "devAccounts", id).getString("status")).isEqualTo("2");
		call(HttpMethod.GET, ACCOUNTS + "/unFreeze?mapBean[list]=" + id, null);
		assertThat(userAccount(developer).getString("state")).isEqualTo("NORMAL");
		call(HttpMethod.GET, ACCOUNTS + "/cancel?mapBean[list]=" + id, null);
		assertThat(userAccount(developer).getString("state")).isEqualTo("WRITTENOFF");
	}

	@Test
	void expirationAndNewPasswordReachTheUserAccount() {
		JSONObject developer = developer();
		String id = developer.getString("id");
		Long expiry = userAccount(developer).getLong("accountExpiryDate");
		Map<String, Object> expiration = new HashMap<>();
		expiration.put("accountIds", Collections.singletonList(id));
		expiration.put("expirationType", "2");
		expiration.put("expirationData", "10");
		call(HttpMethod.POST, ACCOUNTS + "/expiration", expiration);
		// Compared with the date read before the call, so only an increase passes, not a rewrite
		// of the same value.
		assertThat(userAccount(developer).getLong("accountExpiryDate")).isGreaterThan(expiry);

		String password = userAccount(developer).getString("password");
		Map<String, Object> reset = new HashMap<>();
		reset.put("id", id);
		reset.put("password", "New#Secret1");
		assertThat(call(HttpMethod.POST, ACCOUNTS + "/resetPassword", reset).getIntValue("code")).isEqualTo(0);
		assertThat(userAccount(developer).getString("password")).isNotEqualTo(password);
		// developer still holds the password stored at creation, so this checks that
		// developer-center-sa's copy changed too, not just the user account's.
		assertThat(stored(devSa, "devAccounts", id).getString("password")).isNotEqualTo(developer.getString("password"));
	}
}
