/*
 * Exercises the BFF's uniauth client administration: creating a client, finding it by keyword and
 * by id, deleting it, refusing a loopback callback host, and registering a client through the
 * deployment-init endpoint. The client helper builds the full create body. Ids get a random suffix
 * so runs do not collide. The create test checks each step against the state the step before it
 * left.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The uniauth (OIDC/CAS) clients, through uniauth-server-sa-api with HTTP Basic, and the
 * deployment-init endpoint that registers one.
 */
class UniauthClientTest extends BffTestSupport {

	/**
	 * Builds a create body with CAS, ID token and API key all switched on, one audience, one API
	 * scope, one security group and a logout callback on the given host. The assertions after
	 * creation check several of these back.
	 */
	private static Map<String, Object> client(String clientId, String host) {
		Map<String, Object> client = new HashMap<>();
		client.put("clientId", clientId);
		client.put("clientName", "Client " + clientId);
		client.put("callbackHost", host);
		client.put("logoutCallback", "https://" + host + "/logout");
		client.put("casEnabled", true);
		client.put("idTokenEnabled", true);
		client.put("idtokenAud", List.of("aud-1"));
		client.put("apiKeyEnabled", true);
		client.put("apiScopes", List.of("v1:login"));
		client.put("securityGroupIds", List.of("group-1"));
		return client;
	}

	@Test
	void createsQueriesAndDeletesAClient() {
		// Eight characters of a UUID give a short unique id. The host derived from it is the
		// keyword the page query searches, so exactly one record should match.
		String clientId = "c" + UUID.randomUUID().toString().substring(0, 8);
		String host = clientId + ".example.edu";
		JSONObject created = JSON.parseObject(rest.postForObject("/api/v2/admin/uniauth/clients",
				client(clientId, host), String.class));
		JSONObject data = created.getJSONObject("data");
		assertEquals(clientId, data.getString("clientId"));
		assertTrue(data.getBooleanValue("casEnabled"));
		assertTrue(data.getBooleanValue("idTokenEnabled"));
		assertNotNull(data.getString("apiKey"));
		assertEquals(List.of("group-1"), data.getJSONArray("securityGroupIds").toJavaList(String.class));

		// The keyword goes in as mapBean[keyword]. A recordCount of 1 shows the search matched the
		// unique host alone.
		JSONObject page = get("/api/v2/admin/uniauth/clients?pageIndex=0&pageSize=10&mapBean[keyword]=" + host);
		assertEquals(1, page.getJSONObject("data").getLongValue("recordCount"));
		assertTrue(get("/api/v2/admin/uniauth/clients/existClientId?clientId=" + clientId)
				.getJSONObject("data").getBooleanValue("exist"));

		// The delete is confirmed through existClientId, which must now report false.
		rest.delete("/api/v2/admin/uniauth/clients/" + clientId);
		assertFalse(get("/api/v2/admin/uniauth/clients/existClientId?clientId=" + clientId)
				.getJSONObject("data").getBooleanValue("exist"));
	}

	@Test
	void refusesALocalhostCallbackHost() {
		// A loopback address with a port is refused with the localhost message, so the check
		// covers the address and not only the literal name.
		ResponseEntity<String> answer = rest.postForEntity("/api/v2/admin/uniauth/clients",
				client("local-1", "127.0.0.1:8080"), String.class);
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, answer.getStatusCode());
		assertTrue(answer.getBody().contains("回调域不能是localhost"), answer.getBody());
	}

	@Test
	void deploymentInitRegistersAClient() {
		String clientId = "init" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> request = Map.of("clientId", clientId, "clientName", "Init " + clientId,
				"callbackHost", clientId + ".example.edu", "casEnabled", true);
		JSONObject answer = JSON.parseObject(rest.postForObject("/api/v2/init/uniauth/clients/init", request, String.class));
		// This endpoint's success is read from code 0 in the response envelope rather than from a
		// message.
		assertEquals(0, answer.getIntValue("code"));
		JSONObject client = get("/api/v2/admin/uniauth/clients/" + clientId).getJSONObject("data");
		assertTrue(client.getBooleanValue("casEnabled"));
		// The init request left out idTokenEnabled, and it reads back false, so an absent flag
		// ends up off.
		assertFalse(client.getBooleanValue("idTokenEnabled"));
	}

}
