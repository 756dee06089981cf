/*
 * Declarative Feign client for the base ability endpoints of developer-center-sa. Spring Cloud
 * OpenFeign builds each request from the mapping annotations, appending the method path to the
 * base URL taken from the developer-center-sa.server.url property. Requests go through the shared
 * DevSaFeignClientConfiguration. Every method returns a raw fastjson JSONObject, so callers must
 * read status and payload out of the response themselves.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的基础能力接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-ability-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devAbilities")
public interface DevAbilityRemoteClient {

	/**
	 * Sends the query request as a JSON POST body.
	 */
	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody DevAbilityQueryRequest queryRequest);

	/**
	 * GET on the id path segment; the response JSONObject is handed back to the caller unparsed.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id);

	/**
	 * Posts to the base path itself, with no extra segment.
	 */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevAbilityCreateRequest createRequest);

	/**
	 * PUT on the id path, with the update request as the body.
	 */
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody DevAbilityUpdateRequest updateRequest);

	/**
	 * Sends a DELETE with only the id and no body.
	 */
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject remove(@PathVariable("id") String id);

	/**
	 * Posts an AvailableRequest to switch availability on abilities.
	 */
	@PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject available(@RequestBody AvailableRequest availableRequest);

	/**
	 * Queries the applications linked to abilities, using a request type of its own.
	 */
	@PostMapping(path = "/applications/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applicationQuery(@RequestBody DevAbilityApplicationQueryRequest queryRequest);

	/**
	 * Shares the AvailableRequest type with available but targets the applications sub-path; the
	 * method name differs from its path.
	 */
	@PostMapping(path = "/applications/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject applicationEnable(@RequestBody AvailableRequest availableRequest);
}
