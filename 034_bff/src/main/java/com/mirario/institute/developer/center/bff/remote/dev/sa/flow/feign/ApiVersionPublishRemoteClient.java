/*
 * Declares a Feign client for the API-version-publish endpoints of the remote service. Spring
 * builds the implementation, and each call goes to the base URL from
 * developer-center-sa.server.url plus the fixed path. Responses come back as raw JSONObjects for
 * callers to read.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApiVersionPublishQueryRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的API版本发布申请接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-api-version-publish-remote", url = "${developer-center-sa.server.url}/v1/sa/flow/apiVersionPublishes")
public interface ApiVersionPublishRemoteClient {

	/**
	 * Sends the paging, filter and ordering fields of the request as the POST body.
	 */
	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody ApiVersionPublishQueryRequest queryRequest);

	/**
	 * serviceId fills the {serviceId} placeholder; for example, "s1" calls .../service/s1/max.
	 */
	@GetMapping(path = "/service/{serviceId}/max", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryMax(@PathVariable("serviceId") String serviceId);
}
