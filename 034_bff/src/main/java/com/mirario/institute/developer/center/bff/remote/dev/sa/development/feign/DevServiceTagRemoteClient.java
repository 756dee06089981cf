/*
 * Maps the service tag endpoints of developer-center-sa onto Feign methods that return the
 * response as a fastjson JSONObject. The base path is /service/tags under the development prefix.
 * No fallback is named, so failed calls throw to the caller.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的服务标签接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-service-tag-remote", url = "${developer-center-sa.server.url}/v1/sa/development/service/tags")
public interface DevServiceTagRemoteClient {

	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryTag(@RequestBody DevServiceTagQueryRequest queryRequest);

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject createTag(@RequestBody DevServiceTagCreateRequest createRequest);

	/**
	 * Tags are addressed by name in the path rather than by an id, so updateTag and deleteTag need
	 * the tag's current name. For example, updateTag("beta", request) sends PUT
	 * .../service/tags/beta.
	 */
	@PutMapping(path = "/{name}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateTag(@PathVariable("name") String name, @RequestBody DevServiceTagUpdateRequest updateRequest);

	@DeleteMapping(path = "/{name}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteTag(@PathVariable("name") String name);
}
