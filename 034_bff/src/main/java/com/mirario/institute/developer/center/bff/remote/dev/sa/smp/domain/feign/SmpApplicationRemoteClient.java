/*
 * Declares the Feign client for the SMP API endpoints under /v1/sa/development/smp. It covers
 * listing APIs and saving their details; adding, removing and listing the APIs an application uses
 * under an ability; and listing, deleting, creating and reading API-usage applications. Each call
 * returns the raw JSON reply, and the request types come from the development, flow and smp
 * packages.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.request.SmpApplicationApiDetailAddRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的 SMP API 使用与申请接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-smp-application-remote", url = "${developer-center-sa.server.url}/v1/sa/development/smp")
public interface SmpApplicationRemoteClient {

	/**
	 * Looks up APIs using the filter in the request body; the call is a POST so the filter can
	 * travel in the body.
	 */
	@PostMapping(path = "/apis/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject querySmpApiList(@RequestBody SmpApplicationApiQueryRequest queryRequest);

	/**
	 * Saves a batch of API details in one call; the body wraps them in an items list.
	 */
	@PostMapping(path = "/apis/details", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject addSmpApiDetail(@RequestBody SmpApplicationApiDetailAddRequest addRequest);

	/**
	 * An API usage is addressed by three path parts: application, ability and API. addApiUsage and
	 * deleteApiUsage use the same path and differ only by POST versus DELETE; for example, app a1,
	 * ability b2 and api c3 give /applications/a1/abilities/b2/apis/c3.
	 */
	@PostMapping(path = "/applications/{applicationId}/abilities/{abilityId}/apis/{apiId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject addApiUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @PathVariable("apiId") String apiId, @RequestBody SmpApplicationApiUsageAddRequest addRequest);

	@DeleteMapping(path = "/applications/{applicationId}/abilities/{abilityId}/apis/{apiId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteApiUsage(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @PathVariable("apiId") String apiId);

	/**
	 * Lists the API usages for one application and ability; paging and filters go in the request
	 * body.
	 */
	@PostMapping(path = "/applications/{applicationId}/abilities/{abilityId}/apis/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApiUsageList(@PathVariable("applicationId") String applicationId, @PathVariable("abilityId") String abilityId, @RequestBody SmpApplicationApiUsageQueryRequest queryRequest);

	/**
	 * Lists the applications filed for one application's API usage; deleteApplyDtail below removes
	 * a single entry by apiRecordId.
	 */
	@PostMapping(path = "/applications/{applicationId}/applies/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApiApplyList(@PathVariable("applicationId") String applicationId, @RequestBody SmpApplicationApiApplyQueryRequest queryRequest);

	@DeleteMapping(path = "/applications/{applicationId}/applies/{apiRecordId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteApplyDtail(@PathVariable("applicationId") String applicationId, @PathVariable("apiRecordId") String apiRecordId);

	/**
	 * Creating an API-usage application posts to /applies; reading one back uses its id under the
	 * same prefix.
	 */
	@PostMapping(path = "/applies", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applyApplicationApiUsage(@RequestBody ApplyApiUsageCreateRequest createRequest);

	@GetMapping(path = "/applies/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getApplyApiUsage(@PathVariable("id") String id);
}
