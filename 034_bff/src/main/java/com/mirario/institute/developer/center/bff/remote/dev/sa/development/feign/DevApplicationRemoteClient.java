/*
 * Declarative Feign client for the application endpoints of developer-center-sa. The base URL
 * comes from the developer-center-sa.server.url property, and requests go through
 * DevSaFeignClientConfiguration. It covers three levels of resources: applications themselves; the
 * abilities an application opens, addressed as applicationId/abilities/abilityId; and the scopes
 * under such an ability, one segment deeper. Every method returns the raw fastjson JSONObject,
 * leaving the caller to read the outcome. Calls at a deeper level name both parent ids in the
 * path, so callers must know the application and ability before touching a scope usage.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageSaveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationUpdateRequest;
import java.util.List;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * developer-center-sa 的应用接口：应用、应用开通的基础能力与 scope
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-application-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devApplications")
public interface DevApplicationRemoteClient {

	/**
	 * Posts the application query as the JSON request body.
	 */
	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody DevApplicationQueryRequest queryRequest);

	/**
	 * GET with no parameters at all.
	 */
	@GetMapping(path = "/queryNumber", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryNumber();

	/**
	 * Loads by the entity id, as opposed to loadByAppId, which uses the application identification
	 * string.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id);

	/**
	 * Uses the applicationIdentification value in the path instead of the entity id.
	 */
	@GetMapping(path = "/appId/{applicationIdentification}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadByAppId(@PathVariable("applicationIdentification") String applicationIdentification);

	/**
	 * Posts to the base path with no extra segment.
	 */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevApplicationCreateRequest createRequest);

	/**
	 * PUT on the application id, with the update request as the body.
	 */
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody DevApplicationUpdateRequest updateRequest);

	/**
	 * Sends a DELETE for a single id with no body.
	 */
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject remove(@PathVariable("id") String id);

	/**
	 * Posts a batch removal request for applications.
	 */
	@PostMapping(path = "/batchRemove", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject batchRemove(@RequestBody DevApplicationBatchRemoveRequest batchRemoveRequest);

	/**
	 * Posts an AvailableRequest to switch availability on applications.
	 */
	@PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject available(@RequestBody AvailableRequest availableRequest);

	/**
	 * Posts a transfer request for applications.
	 */
	@PostMapping(path = "/transfer", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject transfer(@RequestBody DevApplicationTransferRequest transferRequest);

	/**
	 * PUT with the application and operator ids in the path and no body.
	 */
	@PutMapping(path = "/{id}/operator/{operatorId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject assignedOperator(@PathVariable("id") String id, @PathVariable("operatorId") String operatorId);

	/**
	 * PUT with the application and developer ids in the path and no body; the path segment differs
	 * from the operator call.
	 */
	@PutMapping(path = "/{id}/developer/{developerId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject assignedDeveloper(@PathVariable("id") String id, @PathVariable("developerId") String developerId);

	/**
	 * The id list itself is the request body, sent as a JSON array with no wrapping object.
	 */
	@PostMapping(path = "/countAbility", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject countAbility(@RequestBody List<String> ids);

	/**
	 * Adds an ability usage for the application and ability in the path; the save request supplies
	 * the rest of the data.
	 */
	@PostMapping(path = "/{applicationId}/abilities/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject addAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @RequestBody DevApplicationAbilityUsageSaveRequest saveRequest);

	/**
	 * The required includeDeleted query parameter decides whether deleted usages may be returned.
	 */
	@GetMapping(path = "/{applicationId}/abilities/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject loadAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @RequestParam("includeDeleted") boolean includeDeleted);

	/**
	 * Uses the same path as the add and load calls, but with PUT and a renew request body.
	 */
	@PutMapping(path = "/{applicationId}/abilities/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject renewAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @RequestBody DevApplicationAbilityUsageRenewRequest renewRequest);

	/**
	 * Sends a DELETE to the same path used for adding and loading an ability usage.
	 */
	@DeleteMapping(path = "/{applicationId}/abilities/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId);

	/**
	 * Enables the ability usage given by the two path ids; PUT with no body.
	 */
	@PutMapping(path = "/{applicationId}/abilities/{abilityId}/enable", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject enableAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId);

	/**
	 * Disables the ability usage given by the two path ids; PUT with no body, mirroring the enable
	 * call.
	 */
	@PutMapping(path = "/{applicationId}/abilities/{abilityId}/disable", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject disableAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId);

	/**
	 * Needs all three ids in the path, plus an add request body.
	 */
	@PostMapping(path = "/{applicationId}/abilities/{abilityId}/scopes/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject addScopeUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @PathVariable("scopeId") String scopeId, @RequestBody DevApplicationScopeUsageAddRequest addRequest);

	/**
	 * Sends a DELETE with all three ids in the path and no body.
	 */
	@DeleteMapping(path = "/{applicationId}/abilities/{abilityId}/scopes/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteScopeUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @PathVariable("scopeId") String scopeId);

	/**
	 * Narrows the scope query to one application and ability through the path. Java picks this
	 * overload by its three arguments.
	 */
	@PostMapping(path = "/{applicationId}/abilities/{abilityId}/scopes/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getScopeUsageList(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @RequestBody DevApplicationScopeUsageQueryRequest queryRequest);

	/**
	 * The single-argument overload, posting to the top-level scopes path, so any narrowing must
	 * come from the request body.
	 */
	@PostMapping(path = "/scopes/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getScopeUsageList(@RequestBody DevApplicationScopeUsageQueryRequest queryRequest);

	/**
	 * Shares the scope usage query type but returns counts from a separate path.
	 */
	@PostMapping(path = "/scopes/count", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyScopeCount(@RequestBody DevApplicationScopeUsageQueryRequest queryRequest);

	/**
	 * Posts an AvailableRequest to the scopes path to switch availability on scope usages.
	 */
	@PostMapping(path = "/scopes/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject scopesEnable(@RequestBody AvailableRequest availableRequest);

	/**
	 * Lists scope applications for one application, with its id in the path and the filters in the
	 * body.
	 */
	@PostMapping(path = "/{applicationId}/scopes/apply/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getScopeApplyList(@PathVariable("applicationId") String applicationId, @RequestBody DevApplicationScopeApplyQueryRequest queryRequest);
}
