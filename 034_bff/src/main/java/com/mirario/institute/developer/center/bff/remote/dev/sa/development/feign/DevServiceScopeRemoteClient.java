/*
 * Maps the service scope endpoints of developer-center-sa onto Feign methods that send or fetch
 * JSON and return the response as a fastjson JSONObject. All requests go under the
 * devServiceScopes base path. No fallback factory is named, so a failed call reaches the caller as
 * an exception rather than a null result.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryApplyRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的服务 scope 接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-service-scope-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devServiceScopes")
public interface DevServiceScopeRemoteClient {

	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id);

	/**
	 * updateScope sends PUT to the same /{id} path that load reads with GET, so the two differ
	 * only by HTTP verb.
	 */
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateScope(@PathVariable("id") String id, @RequestBody DevServiceScopeUpdateRequest updateRequest);

	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryByPost(@RequestBody DevServiceScopeQueryRequest queryRequest);

	/**
	 * queryApplyByPost and queryAvailableScope take the same request type and differ only in the
	 * path they post to: /apply/query versus /available/query.
	 */
	@PostMapping(path = "/apply/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryApplyByPost(@RequestBody DevServiceScopeQueryApplyRequest queryRequest);

	@PostMapping(path = "/available/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryAvailableScope(@RequestBody DevServiceScopeQueryApplyRequest queryRequest);

	@GetMapping(path = "/service/{serviceId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getScopesByServiceId(@PathVariable("serviceId") String serviceId);

	/**
	 * The API version becomes a further path segment after the service id used by
	 * getScopesByServiceId. For example, ("svc1", "v2") is sent as GET
	 * .../devServiceScopes/service/svc1/apiVersion/v2.
	 */
	@GetMapping(path = "/service/{serviceId}/apiVersion/{apiVersion}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject getScopesByServiceVersion(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion);
}
