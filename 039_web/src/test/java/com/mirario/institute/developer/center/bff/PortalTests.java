package com.mirario.institute.developer.center.bff;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.lucene.document.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.PoaApiResultModel;
import com.mirario.institute.developer.center.bff.portal.domain.service.AccountService;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplicationService;
import com.mirario.institute.developer.center.bff.portal.domain.service.FlowService;
import com.mirario.institute.developer.center.bff.portal.domain.service.PoaApiDebuggerService;
import com.mirario.institute.developer.center.bff.portal.domain.service.ServiceScopeService;
import com.mirario.institute.developer.center.bff.portal.domain.service.ServiceService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevPersonalAccountCreateRequest;

/**
 * The developer portal: SMP APIs applied for through the portal's SMP API and approved by the flow,
 * and the portal services (no web layer in the tree) called as its pages would: self-registration
 * and an IP whitelist approved by the flow, the service catalogue, the API search, the API debugger.
 */
class PortalTests extends BffTestSupport {

	@Value("${smp.server.url}")
	private String smp;

	@Value("${flow.server.url}")
	private String flow;

	@Value("${poa-api.server.url}")
	private String poaApi;

	@Autowired
	private FlowService flowService;

	@Autowired
	private AccountService accountService;

	@Autowired
	private ServiceScopeService serviceScopeService;

	@Autowired
	private PoaApiDebuggerService poaApiDebuggerService;

	@Autowired
	private ApplicationService applicationService;

	@Autowired
	private ServiceService serviceService;

	@Value("${platform-openapi-sa.server.url}")
	private String poaSa;

	/** The apply records of developer-center-sa with the field of that value. */
	private JSONObject applyRecord(String field, String value) {
		// Fetches the whole applyRecords collection as a raw List and passes it through JSON text
		// to get JSONObject elements.
		JSONArray records = JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(stubs.getForObject(devSa + "/stub/applyRecords", List.class)));
		// First record whose field equals value, or null when none does; value must not be null,
		// since equals is called on it.
		return records.stream().map(JSONObject.class::cast).filter(record -> value.equals(record.getString(field))).findFirst().orElse(null);
	}

	/** A developer account in developer-center-sa; answers its username. */
	private String developer() {
		String developer = "dev-" + UUID.randomUUID();
		Map<String, Object> account = new HashMap<>();
		account.put("username", developer);
		account.put("name", "A Developer");
		account.put("isDeveloper", true);
		account.put("deleted", false);
		put(devSa, "devAccounts", account);
		return developer;
	}

	private JSONObject application() {
		Map<String, Object> application = new HashMap<>();
		application.put("name", "app-" + UUID.randomUUID());
		application.put("systemId", "system-1");
		// Created through the admin API, so the answer's data carries the generated id used in the
		// portal paths.
		return call(HttpMethod.POST, "/api/v1/admin/development/devApplications", application).getJSONObject("data");
	}

	@Test
	void smpApisAppliedForByADeveloperAreGrantedWhenTheFlowApprovesThem() {
		String developer = developer();
		JSONObject app = application();
		// The SMP app is registered under the application's name, and its appkey goes into the
		// apply path.
		String appkey = call(HttpMethod.POST, "/api/v1/admin/smp/register", Collections.singletonMap("name", app.getString("name")))
				.getJSONObject("data").getString("appkey");
		String apiId = "smp-api-" + UUID.randomUUID();
		String portal = "/api/v1/portal/smp/" + app.getString("id");

		Map<String, Object> apply = new HashMap<>();
		apply.put("applyReason", "reports");
		apply.put("apis", Collections.singletonList(Collections.singletonMap("id", apiId)));
		// callAs puts the developer's username in X-FORWARD-USER, which the flow instance's
		// userName is checked against below.
		assertThat(callAs(developer, HttpMethod.POST, portal + "/" + appkey + "/ability/smp/apis/apply", apply).getIntValue("code")).isEqualTo(0);
		JSONObject applied = callAs(developer, HttpMethod.GET, portal + "/ability/smp/Apis/applied?loadAll=true", null).getJSONObject("data")
				.getJSONArray("items").getJSONObject(0);
		assertThat(applied.getString("apiId")).isEqualTo(apiId);
		// Status is 1 right after applying and must read 2 once the flow approves.
		assertThat(applied.getIntValue("status")).isEqualTo(1);
		// The apply record's applyNumber is the id of the flow instance.
		String instanceId = stored(devSa, "applyRecords", applied.getString("recordId")).getString("applyNumber");
		assertThat(stored(flow, "instances", instanceId).getString("userName")).isEqualTo(developer);

		Map<String, Object> row = new HashMap<>();
		row.put("ApiID", apiId);
		row.put("ApprovalComments", "同意");
		Map<String, Object> formData = new HashMap<>();
		// The approval form holds one row per API under this field name, keyed by ApiID and set to
		// the applied API id.
		formData.put("sonform_colorful_egg_1628150962931", Collections.singletonList(row));
		// Passing 2 with this form moves the record from status 1 to 2 and grants the API, as the
		// checks below show.
		flowService.auditRollback(instanceId, 2, null, formData);

		assertThat(stored(devSa, "applyRecords", applied.getString("recordId")).getIntValue("status")).isEqualTo(2);
		JSONObject used = callAs(developer, HttpMethod.GET, portal + "/ability/smp/apis?loadAll=true", null).getJSONObject("data");
		assertThat(used.getIntValue("recordCount")).isEqualTo(1);
		// containsExactly requires the app's apis list to hold this single id and nothing else.
		assertThat(stored(smp, "apps", appkey).getJSONArray("apis")).containsExactly(apiId);
	}

	@Test
	void selfRegisteredDeveloperGetsAnAccountWhenTheFlowApprovesIt() {
		Map<String, Object> delay = new HashMap<>();
		delay.put("code", "account_delay_days");
		delay.put("value", "30");
		// Saves account_delay_days as 30 before the account is made, as the admin account test
		// also does.
		call(HttpMethod.PUT, "/api/v1/admin/parameter", delay);
		String username = "dev" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
		DevPersonalAccountCreateRequest request = new DevPersonalAccountCreateRequest();
		request.setAccountType("individual");
		request.setDeveloperAccount(username);
		request.setDeveloperName("Self Registered");
		request.setPassword("Secret#2024");
		// Same eight-digit scheme as the admin test: 10000000 plus a draw below 90000000.
		request.setIdentificationNumber("1101011990" + (10000000 + ThreadLocalRandom.current().nextInt(90000000)));
		request.setTelephoneNumber("13900000000");
		request.setApplyReason("integration");
		Map<String, Object> strategy = new HashMap<>();
		strategy.put("id", "default");
		strategy.put("isDefault", true);
		strategy.put("passwordStrategyTips", "8 to 20 characters");
		// A default password strategy is seeded, and the service must answer its tips text.
		put(userData, "passwordStrategies", strategy);
		assertThat(accountService.queryDefaultPasswordStrategy()).isEqualTo("8 to 20 characters");
		accountService.createPersonalDeveloperAccount(request);

		JSONObject record = applyRecord("applicantAccount", username);
		assertThat(record.getString("applyDataType")).isEqualTo("ACCOUNT_REGISTER");
		assertThat(record.getIntValue("status")).isEqualTo(1);
		// Before approval the username is not an account yet, so the lookup answers null.
		assertThat(accountService.queryUserNameExist(username)).isNull();

		// Approving with 2 sets the record to status 2, after which the account exists as a
		// developer in developer-center-sa and is NORMAL in user-data-service.
		flowService.createDeveloperAccount(record.getString("applyNumber"), new HashMap<>(), 2);
		assertThat(stored(devSa, "applyRecords", record.getString("id")).getIntValue("status")).isEqualTo(2);
		assertThat(accountService.queryUserNameExist(username).getIsDeveloper()).isTrue();
		assertThat(stubs.getForObject(userData + "/api/v1/base/account/find/" + username, JSONObject.class).getString("state")).isEqualTo("NORMAL");
	}

	@Test
	void ipWhitelistAppliedForByADeveloperReachesThePoaClientWhenTheFlowApprovesIt() {
		JSONObject app = application();
		String clientId = "client-" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> client = new HashMap<>();
		client.put("clientId", clientId);
		client.put("clientName", app.getString("name"));
		stubs.postForObject(poaSa + "/v1/clients", client, JSONObject.class);
		Map<String, Object> usage = new HashMap<>();
		usage.put("applicationId", app.getString("id"));
		usage.put("abilityId", "platformApi");
		usage.put("abilitySettings", "{\"clientId\":\"" + clientId + "\"}");
		// abilitySettings is a JSON string naming the client, which links the application to the
		// POA client created above.
		put(devSa, "devApplicationAbilityUsages", usage);

		// The call runs with a fresh developer set as the current user; finally clears the user
		// again even if the call throws.
		UserContext.setUser(new User(developer(), new ArrayList<>(), new HashMap<>()));
		try {
			// Both IPs go in as one comma-separated string.
			applicationService.applyUpdatePoaClientIpWhiteList(app.getString("id"), "10.1.1.1,10.1.1.2");
		} finally {
			UserContext.setUser(null);
		}
		JSONObject record = applyRecord("applyDataPk", app.getString("id"));
		assertThat(record.getString("applyDataType")).isEqualTo("APP_IP_WHITE_LIST");
		// Until the flow approves, the client's whitelist stays empty.
		assertThat(stubs.getForObject(poaSa + "/v1/clients/" + clientId, JSONObject.class).getJSONObject("data").getJSONArray("ipWhiteList")).isEmpty();

		flowService.auditRollback(record.getString("applyNumber"), 2, null, new HashMap<>());
		// After approval the string has become two entries, in the order given.
		assertThat(stubs.getForObject(poaSa + "/v1/clients/" + clientId, JSONObject.class).getJSONObject("data").getJSONArray("ipWhiteList"))
				.containsExactly("10.1.1.1", "10.1.1.2");
	}

	@Test
	void catalogueShowsTheScopesOfAServiceVersionWithTheirApis() {
		// "svc" plus ten hex digits of a dashless UUID, such as "svc3f2a9c01bd".
		String serviceId = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		Map<String, Object> service = new HashMap<>();
		service.put("id", serviceId);
		service.put("name", "Students");
		put(devSa, "devServices", service);
		Map<String, Object> scope = new HashMap<>();
		// The scope is named serviceId:v1:read, and the API below points back to it by scopeId.
		scope.put("name", serviceId + ":v1:read");
		scope.put("serviceId", serviceId);
		scope.put("apiVersion", "v1");
		String scopeId = put(devSa, "devServiceScopes", scope).getString("id");
		Map<String, Object> api = new HashMap<>();
		api.put("serviceId", serviceId);
		api.put("apiVersion", "v1");
		api.put("operationId", "getStudents");
		api.put("scopeId", scopeId);
		put(devSa, "service-apis", api);

		// With false as the third argument, the single scope must come back with its service model
		// and its one API.
		List<DevServiceScopeModel> scopes = serviceService.scopeApis(serviceId, "v1", false);
		assertThat(scopes).hasSize(1);
		assertThat(scopes.get(0).getDevServiceModel().getName()).isEqualTo("Students");
		assertThat(scopes.get(0).getApiList()).extracting(DevServiceApiMessage::getOperationId).containsExactly("getStudents");
	}

	/**
	 * Builds an API message with a 32-character dashless UUID id, version v1, the summary reused
	 * as description, and one field per title given.
	 */
	private DevServiceApiMessage api(String serviceId, String operationId, String summary, String tags, String... fields) {
		DevServiceApiMessage api = new DevServiceApiMessage();
		api.setId(UUID.randomUUID().toString().replace("-", ""));
		api.setServiceId(serviceId);
		api.setApiVersion("v1");
		api.setOperationId(operationId);
		api.setSummary(summary);
		api.setDescription(summary);
		api.setTags(tags);
		List<DevServiceApiField> apiFields = new ArrayList<>();
		for (String title : fields) {
			DevServiceApiField field = new DevServiceApiField();
			field.setTitle(title);
			apiFields.add(field);
		}
		api.setDevServiceApiFields(apiFields);
		return api;
	}

	@Test
	void apiSearchFindsTheIndexedApisLikeOneOfTheScope() {
		// a service, scope and tag of their own, so that earlier runs' APIs in the index rank lower
		String serviceId = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		DevServiceScopeModel scope = new DevServiceScopeModel();
		scope.setName(serviceId + ":v1:read");
		scope.setDescription("读取学生信息");
		DevServiceModel service = new DevServiceModel();
		service.setName("学生服务");
		scope.setDevServiceModel(service);
		DevServiceApiMessage byNumber = api(serviceId, "getStudentByNumber", "按学号查询学生", serviceId, "学号", "姓名");
		DevServiceApiMessage byName = api(serviceId, "getStudentsByName", "按姓名查询学生", serviceId, "姓名", "学院");
		scope.setApiList(Arrays.asList(byNumber, byName));
		DevServiceSpec spec = new DevServiceSpec();
		spec.setUseStatus(1);
		// The spec with useStatus 1 is passed along when the scope's two APIs are indexed.
		serviceScopeService.refreshApiLuceneIndex(scope, spec);

		// Searches for APIs like byNumber within the scope, with at most 10 hits.
		Document[] similar = serviceScopeService.searchApiLuceneIndex(byNumber, scope, 10);
		List<String> ids = new ArrayList<>();
		for (Document document : similar) {
			ids.add(document.get("id"));
		}
		// The hits must include the other API, which shares the tag and a field title, but never
		// byNumber itself.
		assertThat(ids).contains(byName.getId()).doesNotContain(byNumber.getId());
	}

	@Test
	void apiDebuggerCallsTheApiThroughThePoaGateway() {
		String accountName = "user-" + UUID.randomUUID();
		put(poaApi, "users", Collections.singletonMap("accountName", accountName));
		// The path is relative with no leading slash; headers and parameters are empty and the
		// body is null.
		PoaApiResultModel result = poaApiDebuggerService.apiDebug("v1/user/users/accountName/" + accountName, "GET", new HashMap<>(),
				new HashMap<>(), null);
		assertThat(result.getStatus()).isEqualTo(200);
		assertThat(result.getBody()).contains(accountName);
	}
}
