/*
 * Maps the system endpoints of developer-center-sa onto Feign methods that return fastjson
 * JSONObject responses. They cover create, read, update and delete on /devSystems, plus an
 * availability switch and a count over several ids. No fallback is named, so failures reach
 * callers as exceptions.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemUpdateRequest;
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
 * developer-center-sa 的系统接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-system-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devSystems")
public interface DevSystemRemoteClient {

	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody DevSystemQueryRequest queryRequest);

	/**
	 * includeDeleted is a primitive boolean, so it is always sent as a query parameter: load("7",
	 * false) becomes GET .../devSystems/7?includeDeleted=false.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id, @RequestParam("includeDeleted") boolean includeDeleted);

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevSystemCreateRequest createRequest);

	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody DevSystemUpdateRequest updateRequest);

	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject remove(@PathVariable("id") String id);

	/**
	 * The method is named enable but posts to /available, taking the same AvailableRequest body as
	 * the available calls of the other clients.
	 */
	@PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject enable(@RequestBody AvailableRequest availableRequest);

	/**
	 * The ids are posted as a JSON array body, for example ["a","b"], and the answer for the whole
	 * list arrives as one JSONObject.
	 */
	@PostMapping(path = "/countAppAndService", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject countAppAndService(@RequestBody List<String> ids);
}
