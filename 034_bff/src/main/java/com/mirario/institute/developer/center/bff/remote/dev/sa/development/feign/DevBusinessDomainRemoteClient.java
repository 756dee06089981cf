/*
 * Declares the business domain calls to developer-center-sa as a Spring Cloud OpenFeign client.
 * Feign generates the implementation at runtime and turns each method into an HTTP request. Each
 * method path is appended to a base URL built from the developer-center-sa.server.url property,
 * and each response body comes back as a fastjson JSONObject. When a call fails, the failure is
 * handed to DevBusinessDomainRemoteFallbackFactory, the only fallback factory named among these
 * clients.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainUpdateRequest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * developer-center-sa 的业务域接口
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-business-domain-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devBusinessDomains", fallbackFactory = DevBusinessDomainRemoteFallbackFactory.class)
public interface DevBusinessDomainRemoteClient {

	/**
	 * The produces value becomes the Accept header of the outgoing request, and the query object
	 * is serialized to JSON as the POST body.
	 */
	@PostMapping(path = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject query(@RequestBody DevBusinessDomainQueryRequest queryRequest);

	/**
	 * For example, load("42") sends GET {server.url}/v1/sa/development/devBusinessDomains/42,
	 * while update and remove use the same /{id} path with PUT and DELETE.
	 */
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject load(@PathVariable("id") String id);

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody DevBusinessDomainCreateRequest createRequest);

	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("id") String id, @RequestBody DevBusinessDomainUpdateRequest updateRequest);

	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject remove(@PathVariable("id") String id);

	@PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject available(@RequestBody AvailableRequest availableRequest);

	@GetMapping(path = "/{id}/enableRemove", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject enableRemove(@PathVariable("id") String id);
}
