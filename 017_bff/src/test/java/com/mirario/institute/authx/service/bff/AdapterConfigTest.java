/*
 * Drives the login-config endpoints through the program and checks which backing service's stub
 * store changed. With the default adapter a key that is a config id updates the record with that
 * id, and reads by configKey; switching the service's adapter field to uniauth sends writes to the
 * uniauth stub under a mapped key. The shared context means the switch must be undone after the
 * test.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.service.auth.AuthConfigService;

/**
 * The login configs of the adapter: with auth.adapter=cas they are the CAS server's settings (the
 * key sent is the setting's id), otherwise the uniauth server's (the key sent is mapped to its
 * name).
 */
class AdapterConfigTest extends BffTestSupport {

	@Autowired
	private AuthConfigService authConfigService;

	/**
	 * Lets the test read the uniauth stub directly, bypassing the program, to see the key actually
	 * stored.
	 */
	@Value("${uniauth-server-sa-api.server.url}")
	private String uniauth;

	/**
	 * Sends one key/value pair in the kvs list and returns the response's success field, a message
	 * key rather than a boolean.
	 */
	private String update(String key, String value) {
		Map<String, Object> body = Map.of("kvs", List.of(Map.of("key", key, "value", value)));
		return JSON.parseObject(rest.exchange("/api/v2/admin/adapter/loginConfigs", HttpMethod.PUT,
				new HttpEntity<>(body), String.class).getBody()).getString("success");
	}

	@Test
	void casAdapterReadsAndWritesTheCasSettings() {
		// The second config has a different id and key; the read below must return only the one
		// requested.
		put(casSaApi, "casConfigs", Map.of("id", "12", "configKey", "casServer.login.email.enabled", "configValue", "false"));
		put(casSaApi, "casConfigs", Map.of("id", "other-1", "configKey", "other.login.email.enabled", "configValue", "x"));

		// The key sent is the record id 12, not its configKey.
		assertEquals("loginConfigs.update.success", update("12", "true"));
		assertEquals("true", read(casSaApi, "casConfigs", "12").getString("configValue"));

		JSONObject answer = get("/api/v2/admin/adapter/loginConfigs?keys=casServer.login.email.enabled");
		assertEquals("0", answer.getString("code"));
		// Exactly one entry shows the query matched by configKey and skipped other-1.
		assertEquals(1, answer.getJSONArray("data").size());
		assertEquals("true", answer.getJSONArray("data").getJSONObject(0).getString("value"));
	}

	@Test
	void uniauthAdapterWritesTheMappedKey() {
		// Overwrites the private adapter field on the live bean, so every later call in this
		// context sees uniauth until it is reset.
		ReflectionTestUtils.setField(authConfigService, "adapter", "uniauth");
		try {
			assertEquals("loginConfigs.update.success", update("22", "true"));
			JSONObject stored = JSON.parseObject(new RestTemplate().getForObject(
					uniauth + "/stub/uniauthConfigs/federation.wechat.enabled", String.class));
			assertEquals("true", stored.getString("value"));

			JSONObject answer = get("/api/v2/admin/adapter/loginConfigs?keys=federation.wechat.enabled");
			assertEquals("true", answer.getJSONArray("data").getJSONObject(0).getString("value"));
		} finally {
			// Restores cas in finally so a failed assertion cannot leave other tests in this
			// shared context on the uniauth adapter.
			ReflectionTestUtils.setField(authConfigService, "adapter", "cas");
		}
	}

}
