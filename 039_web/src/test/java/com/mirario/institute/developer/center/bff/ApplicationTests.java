/*
 * Tests for creating applications through the BFF and for opening their abilities, each checked at
 * the stub of the back end concerned. application() posts a new application with a random name
 * under system-1, so repeated runs never clash on the name. usage() writes an ability usage
 * straight into developer-center-sa with its settings serialized to a JSON string, so a test can
 * start with platformApi already linked to a client id. The v2 ability endpoints are then checked
 * for the side effects their listeners leave at cas and poa-sa.
 */
package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Applications of the admin console and the abilities they open: the application itself in
 * developer-center-sa, its POA client in poa-sa, its CAS service in cas-server-sa-api (through the
 * "cas" ability listener for the v2 ability usage).
 */
class ApplicationTests extends BffTestSupport {

	@Value("${platform-openapi-sa.server.url}")
	private String poaSa;

	@Value("${cas-sa.server.url}")
	private String casSa;

	private JSONObject application() {
		Map<String, Object> application = new HashMap<>();
		application.put("name", "app-" + UUID.randomUUID());
		application.put("systemId", "system-1");
		return call(HttpMethod.POST, "/api/v1/admin/development/devApplications", application).getJSONObject("data");
	}

	private void usage(String applicationId, String abilityId, Map<String, Object> settings) {
		Map<String, Object> usage = new HashMap<>();
		usage.put("applicationId", applicationId);
		usage.put("abilityId", abilityId);
		usage.put("enabled", true);
		// The settings map is stored as a JSON string, matching how abilitySettings are kept.
		usage.put("abilitySettings", JSON.toJSONString(settings));
		put(devSa, "devApplicationAbilityUsages", usage);
	}

	@Test
	void applicationGetsAnIdentificationAndItsNameIsUniqueInTheSystem() {
		JSONObject created = application();
		assertThat(created.getString("applicationIdentification")).isNotBlank();
		assertThat(created.getBoolean("enabled")).isTrue();
		Map<String, Object> again = new HashMap<>();
		again.put("name", created.getString("name"));
		again.put("systemId", "system-1");
		// A second application with the same name in the same system answers code 409.
		assertThat(call(HttpMethod.POST, "/api/v1/admin/development/devApplications", again).getIntValue("code")).isEqualTo(409);
	}

	@Test
	void poaClientSecretIsResetAtPoaSaCreatingTheClientFirst() {
		JSONObject app = application();
		String clientId = "client-" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> settings = new HashMap<>();
		settings.put("clientId", clientId);
		// No client exists at poa-sa yet, so the reset must create one first. The assertion below
		// checks that it is named after the application.
		usage(app.getString("id"), "platformApi", settings);

		JSONObject reset = call(HttpMethod.GET, "/api/v1/admin/development/devApplications/" + app.getString("id") + "/ability/platformApi/resetSecret", null);
		assertThat(reset.getJSONObject("data").getString("secret")).isNotBlank();
		JSONObject client = stubs.getForObject(poaSa + "/v1/clients/" + clientId, JSONObject.class);
		assertThat(client.getJSONObject("data").getString("clientName")).isEqualTo(app.getString("name"));
	}

	@Test
	void casAbilityOpenedThroughTheV2ApiRegistersTheCasServiceByItsListener() {
		JSONObject app = application();
		Map<String, Object> settings = new HashMap<>();
		settings.put("serviceId", "^https://" + app.getString("applicationIdentification") + "\\.example/.*");
		settings.put("applicationDomain", "https://app.example");
		Map<String, Object> request = new HashMap<>();
		request.put("abilitySettings", settings);
		request.put("addReason", "single sign-on");
		JSONObject added = call(HttpMethod.POST, "/api/v2/admin/development/devApplicationAbilityUsage/" + app.getString("id") + "/ability/cas", request);
		// Status 1 in the answer marks the ability as added. The listener's work shows as a cas
		// service containing the identification and as registeredServiceId in the returned
		// abilitySettings.
		assertThat(added.getJSONObject("data").getIntValue("status")).isEqualTo(1);

		List<?> services = stubs.getForObject(casSa + "/stub/casServices", List.class);
		assertThat(JSON.toJSONString(services)).contains(app.getString("applicationIdentification"));
		assertThat(added.getJSONObject("data").getString("abilitySettings")).contains("registeredServiceId");
	}

	@Test
	void fileBucketIsCreatedAtMinioSaUnderTheApplicationsName() {
		JSONObject app = application();
		JSONObject created = call(HttpMethod.POST, "/api/v1/admin/development/devApplications/" + app.getString("id") + "/ability/file/bucket?bucket=images", null);
		String bucketName = created.getJSONObject("data").getString("bucketName");
		// The bucket name is the identification, a dash and the bucket parameter; for example,
		// identification "ab12" with bucket=images gives "ab12-images".
		assertThat(bucketName).isEqualTo(app.getString("applicationIdentification") + "-images");
		JSONObject buckets = call(HttpMethod.GET, "/api/v1/admin/development/devApplications/" + app.getString("id") + "/ability/file/buckets", null);
		assertThat(buckets.toJSONString()).contains(bucketName);
	}

	@Test
	void userAbilityOpenedThroughTheV2ApiGrantsItsScopesToThePoaClientByItsListener() {
		JSONObject app = application();
		String clientId = "client-" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> client = new HashMap<>();
		client.put("clientId", clientId);
		client.put("clientName", app.getString("name"));
		// Unlike the secret reset test, the client is created at the poa-sa stub before the usage
		// refers to it.
		stubs.postForObject(poaSa + "/v1/clients", client, JSONObject.class);
		Map<String, Object> settings = new HashMap<>();
		settings.put("clientId", clientId);
		usage(app.getString("id"), "platformApi", settings);

		Map<String, Object> request = new HashMap<>();
		// The user ability asks for the scope authz:v1:readRole. The listener grants it to the
		// client that the platformApi usage names, which the final assertion reads back.
		request.put("abilitySettings", JSON.parseObject("{\"scopes\":[\"authz:v1:readRole\"]}"));
		JSONObject added = call(HttpMethod.POST, "/api/v2/admin/development/devApplicationAbilityUsage/" + app.getString("id") + "/ability/user", request);
		assertThat(added.getJSONObject("data").getIntValue("status")).isEqualTo(1);
		JSONObject poaClient = stubs.getForObject(poaSa + "/v1/clients/" + clientId, JSONObject.class);
		assertThat(poaClient.getJSONObject("data").getJSONArray("scopes")).contains("authz:v1:readRole");
	}
}
