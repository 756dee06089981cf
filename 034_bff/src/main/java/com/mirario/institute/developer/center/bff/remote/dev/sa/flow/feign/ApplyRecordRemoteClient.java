/*
 * Declares the Feign client for the apply-record (approval flow) endpoints. Each method maps to
 * one HTTP call under the applyRecords base path and returns the response body as a raw
 * JSONObject. The methods fall into groups: creating applications of each kind; reading, changing
 * and deleting a record by id; list and to-do queries; dealing with and restating a record;
 * recalling; and reading the typed detail attached to a record. It uses
 * DevSaFeignClientConfiguration, the same configuration as the other dev-sa clients here.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAbilityUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountExpirationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountRegisterCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiVersionPublishCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordDealRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordRestateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyScopeUsageCreateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的申请记录（审批流程）接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-apply-record-remote", url = "${developer-center-sa.server.url}/v1/sa/flow/applyRecords")
public interface ApplyRecordRemoteClient {

	/**
	 * Posts a generic create request to the base path itself; the typed variants below each post
	 * to their own sub-path.
	 */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject apply(@RequestBody ApplyRecordCreateRequest createRequest);

	/**
	 * Posts to /accountRegister; the matching read is GET /{id}/accountRegister further down.
	 */
	@PostMapping(path = "/accountRegister", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyAccountRegister(@RequestBody ApplyAccountRegisterCreateRequest createRequest);

	@PostMapping(path = "/accountExpiration", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyAccountExpiration(@RequestBody ApplyAccountExpirationCreateRequest createRequest);

	@PostMapping(path = "/apiVersionPublish", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyApiVersionPublish(@RequestBody ApplyApiVersionPublishCreateRequest createRequest);

	/**
	 * The Java name says application ability usage, but the server only sees the path
	 * /abilityUsage.
	 */
	@PostMapping(path = "/abilityUsage", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyApplicationAbilityUsage(@RequestBody ApplyAbilityUsageCreateRequest createRequest);

	@PostMapping(path = "/applicationCreate", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyApplicationCreate(@RequestBody ApplyApplicationCreateRequest createRequest);

	@PostMapping(path = "/scopeUsage", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyApplicationScopeUsage(@RequestBody ApplyScopeUsageCreateRequest createRequest);

	/**
	 * get, update and delete share the /{id} path and differ only by HTTP method; update also
	 * sends the change body along with the id.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject get(@PathVariable("id") String id);

	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody ApplyRecordUpdateRequest updateRequest);

	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject delete(@PathVariable("id") String id);

	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody ApplyRecordQueryRequest queryRequest);

	@PostMapping(path = "/queryNew", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryNew(@RequestBody ApplyRecordQueryRequest queryRequest);

	@PostMapping(path = "/todoList", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject todoList(@RequestBody ApplyRecordQueryRequest queryRequest);

	/**
	 * deal and restate each send only a mapBean map; the caller sets whatever keys go into it.
	 */
	@PostMapping(path = "/deal", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deal(@RequestBody ApplyRecordDealRequest dealRequest);

	@PostMapping(path = "/restate", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject restate(@RequestBody ApplyRecordRestateRequest restateRequest);

	/**
	 * There are two ways to recall, by record id or by apply number. Both are PUT calls with no
	 * body, and each path variable name matches its placeholder.
	 */
	@PutMapping(path = "/{id}/recall", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject recall(@PathVariable("id") String id);

	@PutMapping(path = "/applyNumber/{applyNumber}/recall", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject recallByApplyNumber(@PathVariable("applyNumber") String applyNumber);

	/**
	 * Each of these GETs reads one kind of detail attached to record {id}. For example, get("r1")
	 * hits /r1 while getApplyAccountRegister("r1") hits /r1/accountRegister; getIpwhiteListCreate
	 * follows the same pattern with /ipWhiteList.
	 */
	@GetMapping(path = "/{id}/accountRegister", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyAccountRegister(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/accountExpiration", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyAccountExpiration(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/apiVersionPublish", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyApiVersionPublish(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/abilityUsage", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyAbilityUsage(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/applicationCreate", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplicationCreate(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/scopeUsage", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyScopeUsage(@PathVariable("id") String id);

	@GetMapping(path = "/{id}/ipWhiteList", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getIpwhiteListCreate(@PathVariable("id") String id);

	/**
	 * Overloads the one-argument getApplyAbilityUsage. This form looks up by application and
	 * ability rather than by record id, under
	 * /abilityUsage/application/{applicationId}/ability/{abilityId}.
	 */
	@GetMapping(path = "/abilityUsage/application/{applicationId}/ability/{abilityId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyAbilityUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId);

	/**
	 * Lists the ability-usage entries for one application; it uses the same prefix as the
	 * two-argument lookup but without the ability segment.
	 */
	@GetMapping(path = "/abilityUsage/application/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyAbilityUsageList(@PathVariable("applicationId") String applicationId);
}
