/*
 * Tests for application abilities that go through the BFF and then read the effect back from stub
 * services. application() creates an application through the BFF. poaClient() registers a client
 * at the poa-sa stub and writes a platformApi usage that points to it straight into
 * developer-center-sa, so a test starts with the ability already open. The v1 paths under APPS
 * cover the platformApi and uniauth abilities, and the v2 USAGE paths switch cas and smp.
 * Assertions read from the stubs: poa-sa clients, the uniauth client, the list of cas services and
 * the smp apps.
 */
package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.Collections;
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
 * The abilities of an application beyond opening them: the POA client's IP whitelist and scopes
 * (poa-sa), the uniauth client (uniauth-server-sa-api), and the cas and smp abilities switched off,
 * on and removed through their listeners.
 */
class ApplicationAbilityTests extends BffTestSupport {

	private static final String APPS = "/api/v1/admin/development/devApplications/";

	private static final String USAGE = "/api/v2/admin/development/devApplicationAbilityUsage/";

	@Value("${platform-openapi-sa.server.url}")
	private String poaSa;

	@Value("${cas-sa.server.url}")
	private String casSa;

	@Value("${uniauth-sa.server.url}")
	private String uniauth;

	@Value("${smp.server.url}")
	private String smp;

	private JSONObject application() {
		Map<String, Object> application = new HashMap<>();
		application.put("name", "app-" + UUID.randomUUID());
		application.put("systemId", "system-1");
		return call(HttpMethod.POST, APPS, application).getJSONObject("data");
	}

	/** An application whose platformApi ability uses a new POA client; answers the client's id. */
	private String poaClient(JSONObject app) {
		String clientId = "client-" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> client = new HashMap<>();
		client.put("clientId", clientId);
		client.put("clientName", app.getString("name"));
		stubs.postForObject(poaSa + "/v1/clients", client, JSONObject.class);
		Map<String, Object> usage = new HashMap<>();
		usage.put("applicationId", app.getString("id"));
		usage.put("abilityId", "platformApi");
		usage.put("enabled", true);
		// The abilitySettings field is a JSON string whose clientId links this usage to the client
		// just created at poa-sa.
		usage.put("abilitySettings", "{\"clientId\":\"" + clientId + "\"}");
		put(devSa, "devApplicationAbilityUsages", usage);
		return clientId;
	}

	private JSONObject poaClientOf(String clientId) {
		return stubs.getForObject(poaSa + "/v1/clients/" + clientId, JSONObject.class).getJSONObject("data");
	}

	@Test
	void ipWhitelistIsMergedIntoThePoaClient() {
		JSONObject app = application();
		String clientId = poaClient(app);
		String path = APPS + app.getString("id") + "/ability/platformApi/";
		// The two updates overlap on 10.0.0.2.
		call(HttpMethod.POST, path + "updateIpWhiteList", Collections.singletonMap("ipWhiteList", "10.0.0.1,10.0.0.2"));
		call(HttpMethod.POST, path + "updateIpWhiteList", Collections.singletonMap("ipWhiteList", "10.0.0.2,10.0.0.3"));
		assertThat(poaClientOf(clientId).getJSONArray("ipWhiteList")).containsExactly("10.0.0.1", "10.0.0.2", "10.0.0.3");
		// The BFF answers the same three addresses joined by commas.
		assertThat(call(HttpMethod.GET, path + "ipWhiteList", null).getJSONObject("data").getString("ipWhiteList"))
				.isEqualTo("10.0.0.1,10.0.0.2,10.0.0.3");
	}

	@Test
	void scopeIsGrantedToThePoaClientAndTakenBack() {
		JSONObject app = application();
		String clientId = poaClient(app);
		// The service and its system are written straight into developer-center-sa, so only the
		// grant and the revoke go through the BFF.
		String serviceId = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		String systemId = put(devSa, "devSystems", Collections.singletonMap("name", "system " + serviceId)).getString("id");
		Map<String, Object> service = new HashMap<>();
		service.put("id", serviceId);
		service.put("systemId", systemId);
		put(devSa, "devServices", service);
		Map<String, Object> scope = new HashMap<>();
		scope.put("name", serviceId + ":v1:read");
		scope.put("serviceId", serviceId);
		scope.put("apiVersion", "v1");
		String scopeId = put(devSa, "devServiceScopes", scope).getString("id");
		String path = APPS + app.getString("id") + "/ability/platformApi/scope/" + scopeId;
		// After the grant, the poa-sa client holds exactly the scope's name, serviceId +
		// ":v1:read", not its id.
		assertThat(call(HttpMethod.POST, path, null).getJSONObject("data").getString("scopeId")).isEqualTo(scopeId);
		assertThat(poaClientOf(clientId).getJSONArray("scopes")).containsExactly(serviceId + ":v1:read");
		// loadAll=true lists every granted scope without paging, so recordCount is exactly 1.
		JSONObject listed = call(HttpMethod.GET, APPS + app.getString("id") + "/ability/platformApi/scopes?loadAll=true", null);
		assertThat(listed.getJSONObject("data").getIntValue("recordCount")).isEqualTo(1);

		call(HttpMethod.DELETE, path, null);
		// The DELETE on the same path takes the scope back, which leaves the client's scopes
		// empty.
		assertThat(poaClientOf(clientId).getJSONArray("scopes")).isEmpty();
	}

	@Test
	void uniauthClientIsOpenedUpdatedAndGetsANewApiKey() {
		JSONObject app = application();
		String host = "app" + UUID.randomUUID().toString().substring(0, 8) + ".example";
		JSONObject settings = new JSONObject();
		settings.put("clientName", "Uniauth app");
		settings.put("callbackHost", host);
		settings.put("logoutCallback", "https://" + host + "/logout");
		settings.put("casEnabled", true);
		settings.put("idTokenEnabled", true);
		settings.put("idtokenAud", Collections.singletonList("aud1"));
		settings.put("apiKeyEnabled", false);
		settings.put("apiScopes", Collections.emptyList());
		settings.put("securityGroupIds", Collections.emptyList());
		// Here the settings are wrapped under abilitySettings, while the update below posts the
		// settings object bare.
		call(HttpMethod.POST, APPS + app.getString("id") + "/ability/uniauth", Collections.singletonMap("abilitySettings", settings));
		// The uniauth client id is the application's identification, and the later uniauthService
		// paths use it in place of the application id.
		String clientId = app.getString("applicationIdentification");
		JSONObject client = stubs.getForObject(uniauth + "/stub/uniauthClients/" + clientId, JSONObject.class);
		assertThat(client.getBoolean("casEnabled")).isTrue();

		settings.put("clientName", "Uniauth app 2");
		settings.put("apiKeyEnabled", true);
		settings.put("apiScopes", Collections.singletonList("api:read"));
		call(HttpMethod.POST, APPS + app.getString("id") + "/ability/uniauthService", settings);
		JSONObject shown = call(HttpMethod.GET, APPS + clientId + "/ability/uniauthService", null).getJSONObject("data").getJSONObject("client");
		assertThat(shown.getString("clientName")).isEqualTo("Uniauth app 2");
		assertThat(shown.getJSONArray("apiScopes")).containsExactly("api:read");

		String apiKey = call(HttpMethod.GET, APPS + clientId + "/ability/uniauthService/refreshApiKey", null).getJSONObject("data").getString("apiKey");
		// The refreshed key must differ from the key the client showed before the refresh.
		assertThat(apiKey).isNotBlank().isNotEqualTo(shown.getString("apiKey"));
		assertThat(call(HttpMethod.DELETE, APPS + clientId + "/ability/uniauthService", null).getJSONObject("data").getBoolean("delete")).isTrue();
	}

	private List<?> casServicesOf(JSONObject app) {
		List<?> services = stubs.getForObject(casSa + "/stub/casServices", List.class);
		// The stub list is round-tripped through JSON so that its entries become JSONObjects. Only
		// services whose JSON contains the application's identification are kept, which works
		// because the serviceId pattern embeds that identification.
		return JSON.parseArray(JSON.toJSONString(services)).stream()
				.filter(service -> JSON.toJSONString(service).contains(app.getString("applicationIdentification")))
				.collect(java.util.stream.Collectors.toList());
	}

	@Test
	void casServiceIsSwitchedOffAndOnAndRemovedWithItsAbility() {
		JSONObject app = application();
		Map<String, Object> settings = new HashMap<>();
		settings.put("serviceId", "^https://" + app.getString("applicationIdentification") + "\\.example/.*");
		settings.put("applicationDomain", "https://app.example");
		Map<String, Object> request = new HashMap<>();
		request.put("abilitySettings", settings);
		String path = USAGE + app.getString("id") + "/ability/cas";
		call(HttpMethod.POST, path, request);

		call(HttpMethod.PUT, path + "/disable", new HashMap<>());
		// get(0) relies on exactly one cas service matching this application.
		assertThat(((JSONObject) casServicesOf(app).get(0)).getBoolean("enabled")).isFalse();
		call(HttpMethod.PUT, path + "/enable", new HashMap<>());
		assertThat(((JSONObject) casServicesOf(app).get(0)).getBoolean("enabled")).isTrue();
		call(HttpMethod.DELETE, path, null);
		assertThat(casServicesOf(app)).isEmpty();
	}

	@Test
	void smpApplicationIsSwitchedOffAndOnAndRemovedWithItsAbility() {
		JSONObject app = application();
		String path = USAGE + app.getString("id") + "/ability/smp";
		JSONObject opened = call(HttpMethod.POST, path, Collections.singletonMap("abilitySettings", new HashMap<>())).getJSONObject("data");
		// abilitySettings comes back as a JSON string, and its appkey identifies the application
		// at smp for the checks that follow.
		String appkey = JSON.parseObject(opened.getString("abilitySettings")).getString("appkey");

		call(HttpMethod.PUT, path + "/disable", new HashMap<>());
		assertThat(stored(smp, "apps", appkey).getBoolean("enabled")).isFalse();
		call(HttpMethod.PUT, path + "/enable", new HashMap<>());
		assertThat(stored(smp, "apps", appkey).getBoolean("enabled")).isTrue();
		call(HttpMethod.DELETE, path, null);
		// After removal, no app in the smp stub list shows the appkey in its text form.
		assertThat(Arrays.asList(stubs.getForObject(smp + "/stub/apps", Object[].class)).toString()).doesNotContain(appkey);
	}
}
