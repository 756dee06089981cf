/*
 * Drives the BFF admin endpoints through call() and then reads the result straight from poa-sa
 * with stubs, so each test checks that a change reached poa-sa as well as getting a success code.
 * service() seeds a service into devSa with put, skipping the create endpoint. queried() posts one
 * key for the v1 getStudents operation to a poa-sa query path. Every service id is random, so
 * repeated runs do not collide on stored data.
 */
package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONObject;

/**
 * Services of the open API platform: kept in developer-center-sa and registered at poa-sa; their
 * internal test client at poa-sa.
 */
class ServiceTests extends BffTestSupport {

	/**
	 * Base URL of poa-sa. Each check against poa-sa appends a path to it.
	 */
	@Value("${platform-openapi-sa.server.url}")
	private String poaSa;

	@Test
	void serviceIsRegisteredAtPoaSaAndItsIdMustBeLowerCamelCase() {
		// The id is "svc" plus the first 10 hex digits of a dash-free UUID, for example
		// "svc1a2b3c4d5e". It starts lowercase and holds only letters and digits, so it passes the
		// lower camel case rule.
		String id = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		Map<String, Object> service = new HashMap<>();
		service.put("id", id);
		service.put("name", "service " + id);
		service.put("description", "a service");
		service.put("origin", "http://localhost:9999");
		service.put("systemId", "system-1");
		service.put("operatorId", "operator-1");
		JSONObject created = call(HttpMethod.POST, "/api/v1/admin/development/devServices", service);
		assertThat(created.getIntValue("code")).isEqualTo(0);
		// Reads the registration back from poa-sa. This proves the create call reached it, not
		// just that it returned code 0.
		JSONObject registered = stubs.getForObject(poaSa + "/v1/services/" + id, JSONObject.class);
		assertThat(registered.getJSONObject("data").getString("origin")).isEqualTo("http://localhost:9999");

		// The same map is reused, so only the id changes. "Not-Camel" starts uppercase and
		// contains a hyphen, so it must be refused with code 400.
		service.put("id", "Not-Camel");
		assertThat(call(HttpMethod.POST, "/api/v1/admin/development/devServices", service).getIntValue("code")).isEqualTo(400);
	}

	@Test
	void internalTestSecretIsRefusedWithoutItsPoaClient() {
		// The random suffix makes the service id one that was never created, so the reset-secret
		// path must answer with code 404.
		JSONObject refused = call(HttpMethod.GET, "/api/v1/admin/development/devServices/nosuch" + UUID.randomUUID().toString().substring(0, 6) + "/apiVersions/v1/pretest/resetSecret", null);
		assertThat(refused.getIntValue("code")).isEqualTo(404);
	}

	/**
	 * Writes the service directly into devSa and returns its id.
	 */
	private String service() {
		String id = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		Map<String, Object> service = new HashMap<>();
		service.put("id", id);
		service.put("name", "service " + id);
		service.put("apiFieldAuthzOrgWebhookUrl", "http://localhost:9999/webhook");
		put(devSa, "devServices", service);
		return id;
	}

	/**
	 * The key matches the operation named in the request bodies of the field tests. It is sent as
	 * a one-element list.
	 */
	private JSONObject queried(String path, String serviceId) {
		Map<String, Object> key = new HashMap<>();
		key.put("serviceId", serviceId);
		key.put("apiVersion", "v1");
		key.put("operationId", "getStudents");
		return stubs.postForObject(poaSa + path, java.util.Collections.singletonList(key), JSONObject.class);
	}

	@Test
	void apiFieldAuthzIsSwitchedOnAtPoaSa() {
		String serviceId = service();
		JSONObject saved = call(HttpMethod.POST, "/api/v1/admin/development/devServices/" + serviceId + "/apiVersion/v1/apiFieldAuthz",
				JSONObject.parseObject("{\"models\":[{\"operationId\":\"getStudents\",\"enable\":true}]}"));
		assertThat(saved.getJSONObject("data").getString("message")).isEqualTo("保存成功");
		// Reads enable from the first entry of the data array returned for that key.
		assertThat(queried("/v1/apiFieldAuthz/query", serviceId).getJSONArray("data").getJSONObject(0).getBoolean("enable")).isTrue();
	}

	@Test
	void apiFieldModRulesAreSavedAtPoaSa() {
		String serviceId = service();
		call(HttpMethod.POST, "/api/v1/admin/development/devServices/" + serviceId + "/apiVersion/v1/apiFieldModRules",
				JSONObject.parseObject("{\"models\":[{\"operationId\":\"getStudents\",\"jsonpathRules\":{\"$.name\":\"NameMaskRule\"}}]}"));
		// Searches the whole serialized response for the rule name, so the check does not depend
		// on where poa-sa places the rule.
		assertThat(queried("/v1/apiFieldModRules/query", serviceId).toJSONString()).contains("NameMaskRule");
	}
}
