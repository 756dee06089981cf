/*
 * Integration tests that drive the admin BFF over HTTP and then check what the stub back ends
 * hold. Each test creates a fresh service with service(), uploads version v1 with upload(), and
 * moves it through publish stages with stage(). After each move, state() reads the combined result
 * as one string. That string joins the console's publishStage, useStatus and enabled values with
 * the published flag that poa-sa keeps, so a single assertion such as "3/1/true/true" covers both
 * systems. Random ids keep the tests from sharing services, and helpers such as call, put, stored,
 * rest, stubs and devSa are inherited.
 */
package com.mirario.institute.developer.center.bff;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.task.AutoRefreshServiceApiTask;
import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * API versions of services: the spec is checked and kept by poa-sa, the version and its scopes by
 * developer-center-sa; the publish stages move it through both.
 */
class ApiVersionTests extends BffTestSupport {

	/**
	 * Ends with a slash so that a service id can be appended directly.
	 */
	private static final String SERVICES = "/api/v1/admin/development/devServices/";

	@Value("${platform-openapi-sa.server.url}")
	private String poaSa;

	@Autowired
	private AutoRefreshServiceApiTask autoRefreshServiceApiTask;

	/** A new service at poa-sa and developer-center-sa, in a system of its own. */
	private String service() {
		// The system is stored straight in developer-center-sa, while the service itself is
		// created through the BFF so that its creation path is exercised.
		String systemId = put(devSa, "devSystems", Collections.singletonMap("name", "system-" + UUID.randomUUID())).getString("id");
		// The id is "svc" followed by the first 10 hex characters of a UUID with its dashes
		// removed, for example "svc3f2a9c01b4", which is 13 characters.
		String id = "svc" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		Map<String, Object> service = new HashMap<>();
		service.put("id", id);
		service.put("name", "service " + id);
		service.put("description", "a service");
		service.put("origin", "http://localhost:9999");
		service.put("systemId", systemId);
		service.put("operatorId", "operator-1");
		// Any non-zero code from the BFF fails the test at this point instead of in a later step.
		assertThat(call(HttpMethod.POST, SERVICES, service).getIntValue("code")).isEqualTo(0);
		return id;
	}

	/** Sets the publish stage the new versions start in and uploads version v1 of the service. */
	private JSONObject upload(String serviceId, boolean internalTest) throws IOException {
		Map<String, Object> stage = new HashMap<>();
		stage.put("code", "publish_stage");
		// The stage parameter value is itself a JSON string. With internalTest true the upload
		// starts in stage 1, and with false it starts in stage 3, as the tests below assert.
		stage.put("value", "{\"internalTest\":" + internalTest + ",\"publicTest\":false}");
		call(HttpMethod.PUT, "/api/v1/admin/parameter", stage);
		// The placeholder SVC in the spec resource is replaced by the service id, so paths and
		// scope names such as serviceId + ":v1:readUser" belong to this service.
		String spec = StreamUtils.copyToString(getClass().getResourceAsStream("/api-spec.yaml"), StandardCharsets.UTF_8).replace("SVC", serviceId);
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("description", "first version");
		// getFilename is overridden so that the multipart part carries a file name and is sent as
		// an uploaded file rather than a plain field.
		parts.add("file", new ByteArrayResource(spec.getBytes(StandardCharsets.UTF_8)) {
			@Override
			public String getFilename() {
				return "spec.yaml";
			}
		});
		HttpHeaders headers = user();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		// The upload posts through rest directly instead of call, because it needs a multipart
		// content type next to the user header.
		String answer = rest.postForObject(SERVICES + serviceId + "/apiVersions/v1", new HttpEntity<>(parts, headers), String.class);
		return JSON.parseObject(answer).getJSONObject("data");
	}

	private static HttpHeaders user() {
		HttpHeaders headers = new HttpHeaders();
		// The header carries the Base64 encoding of a JSON object that names the user admin.
		headers.set("X-FORWARD-USER", Base64.getEncoder().encodeToString("{\"username\":\"admin\"}".getBytes(StandardCharsets.UTF_8)));
		return headers;
	}

	private ResponseEntity<String> get(String path) {
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(user()), String.class);
	}

	/** The state of version v1 as the admin console lists it, and whether poa-sa publishes it. */
	private String state(String serviceId) {
		// Only the first listed version is read, which holds because each service here has v1
		// alone.
		JSONObject version = call(HttpMethod.GET, SERVICES + serviceId + "/apiVersions", null).getJSONObject("data").getJSONArray("items")
				.getJSONObject(0);
		boolean published = stubs.getForObject(poaSa + "/v1/services/" + serviceId + "/apiVersions/v1", JSONObject.class)
				.getJSONObject("data").getBooleanValue("published");
		return version.getString("publishStage") + "/" + version.getString("useStatus") + "/" + version.getString("enabled") + "/" + published;
	}

	private void stage(String serviceId, String action) {
		// The action goes in the path, while version v1 and available=1 are passed as mapBean
		// query parameters.
		JSONObject answer = call(HttpMethod.PUT, SERVICES + serviceId + "/apiVersions/" + action + "?mapBean[list]=v1&mapBean[available]=1", null);
		assertThat(answer.getIntValue("code")).as(action).isEqualTo(0);
	}

	@Test
	void refreshTaskLoadsTheSummariesOfTheApisPoaSaKeeps() throws IOException {
		String serviceId = service();
		upload(serviceId, false);
		stage(serviceId, "online");
		// The task is run directly so the test does not wait for its schedule. The summaries it
		// fills are keyed as serviceId_version_operationId, and the test expects getUser but no
		// deleteUser.
		autoRefreshServiceApiTask.autoRefresh();
		assertThat(PoaApisService.mapServiceApiSummary).containsEntry(serviceId + "_v1_getUser", "Get a user")
				.doesNotContainKey(serviceId + "_v1_deleteUser");
	}

	@Test
	void publishedVersionGoesOnlineOfflineAndIsDisabledAndItsSpecDownloaded() throws IOException {
		String serviceId = service();
		String editVersion = upload(serviceId, false).getString("editVersion");
		// The trace runs as follows. After upload the state is 3/0/false/false. Online gives
		// 3/1/true/true. Offline gives useStatus 2, still published at poa-sa. Disable gives
		// useStatus 3, no longer published.
		assertThat(state(serviceId)).isEqualTo("3/0/false/false");
		stage(serviceId, "online");
		assertThat(state(serviceId)).isEqualTo("3/1/true/true");
		stage(serviceId, "offline");
		assertThat(state(serviceId)).isEqualTo("3/2/false/true");
		stage(serviceId, "disable");
		assertThat(state(serviceId)).isEqualTo("3/3/false/false");

		ResponseEntity<String> download = get(SERVICES + serviceId + "/apiVersions/v1/download/" + editVersion);
		// The download is named serviceId-v1-editVersion.yaml, and its body must have the
		// ${POA_SERVER_URL} placeholder replaced.
		assertThat(download.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).contains(serviceId + "-v1-" + editVersion + ".yaml");
		assertThat(download.getBody()).contains("/apis/" + serviceId + "/v1").doesNotContain("${POA_SERVER_URL}");
		ResponseEntity<String> view = get(SERVICES + serviceId + "/apiVersions/v1/onlineView/" + editVersion);
		// The online view answers a 302 redirect whose location ends in /serviceId/v1/editVersion.
		assertThat(view.getStatusCode()).isEqualTo(HttpStatus.FOUND);
		assertThat(view.getHeaders().getLocation().toString()).endsWith("/" + serviceId + "/v1/" + editVersion);
	}

	@Test
	void internalTestVersionHasATestClientUntilPublicTestAndIsThenReleased() throws IOException {
		String serviceId = service();
		upload(serviceId, true);
		// An internal-test version sits at stage 1 with useStatus 4 and is already published at
		// poa-sa, so a test client secret can be reset.
		assertThat(state(serviceId)).isEqualTo("1/4/false/true");
		String pretest = SERVICES + serviceId + "/apiVersions/v1/pretest/resetSecret";
		assertThat(call(HttpMethod.GET, pretest, null).getJSONObject("data").getString("secret")).isNotBlank();

		stage(serviceId, "publicTest");
		assertThat(state(serviceId)).isEqualTo("2/0/false/false");
		// Once the version is in public test at stage 2 and unpublished, the pretest reset answers
		// code 404.
		assertThat(call(HttpMethod.GET, pretest, null).getIntValue("code")).isEqualTo(404);
		stage(serviceId, "officialRelease");
		assertThat(state(serviceId)).startsWith("3/");
	}

	@Test
	void scopesOfTheSpecAreShownChangedAndDownloadedAndTheSchemaRefreshed() throws IOException {
		String serviceId = service();
		upload(serviceId, false);
		// Scope and schema paths use "apiVersion" in the singular, unlike the "apiVersions" paths
		// above.
		JSONObject scopes = call(HttpMethod.GET, SERVICES + serviceId + "/apiVersion/v1/scopes", null).getJSONObject("data");
		JSONObject scope = scopes.getJSONArray("items").getJSONObject(0);
		assertThat(scope.getString("name")).isEqualTo(serviceId + ":v1:readUser");
		String scopeId = scope.getString("id");

		JSONObject detail = call(HttpMethod.GET, "/api/v1/admin/development/scope/" + scopeId, null).getJSONObject("data");
		assertThat(detail.getJSONObject("devServiceModel").getString("id")).isEqualTo(serviceId);
		call(HttpMethod.PUT, "/api/v1/admin/development/scope/" + scopeId + "?categoryId=category-1", null);
		// stored reads the scope back from developer-center-sa to prove the categoryId was saved
		// there, not only answered.
		assertThat(stored(devSa, "devServiceScopes", scopeId).getString("categoryId")).isEqualTo("category-1");
		assertThat(get("/api/v1/admin/development/scope/download/" + scopeId).getBody()).contains(serviceId + ":v1:readUser");

		JSONObject refreshed = call(HttpMethod.POST, SERVICES + serviceId + "/apiVersion/v1/apiSchema/refresh", null);
		assertThat(refreshed.getJSONObject("data").getString("message")).isEqualTo("保存成功");
	}
}
