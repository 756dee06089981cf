/*
 * Maps the icon endpoints of developer-center-sa onto Feign methods that return fastjson
 * JSONObject responses. They cover query, load, single and batch creation, update, and single and
 * batch removal. Single-item calls carry the id in the path, and batch calls carry their data in a
 * POST body. No fallback is named, so failures reach callers as exceptions.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconBatchCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的图标接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-icon-remote", url = "${developer-center-sa.server.url}/v1/sa/development/icons")
public interface IconRemoteClient {

	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody IconQueryRequest queryRequest);

	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id);

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody IconCreateRequest createRequest);

	/**
	 * Batch creation posts to /batch with its own request type, separate from create's POST to the
	 * base path.
	 */
	@PostMapping(path = "/batch", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject batchCreate(@RequestBody IconBatchCreateRequest batchCreateRequest);

	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody IconUpdateRequest updateRequest);

	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject remove(@PathVariable("id") String id);

	/**
	 * Batch removal is a POST with a body rather than a DELETE, so the ids travel in the request
	 * body instead of the path that remove uses.
	 */
	@PostMapping(path = "/batchRemove", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject batchRemove(@RequestBody IconBatchRemoveRequest batchRemoveRequest);
}
