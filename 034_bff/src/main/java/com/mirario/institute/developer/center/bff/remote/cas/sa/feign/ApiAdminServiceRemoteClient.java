/*
 * Declarative Feign client for the CAS admin service endpoints at the configured cas-sa.server.url
 * plus /v1/admin/services, covering paged listing, lookup by id or application id, create, update
 * and delete. Responses come back as fastjson JSONObject values, not typed objects. Calls go
 * through the Client bean from CasSaFeignClientConfiguration, and when fallback is active,
 * failures are answered by ApiAdminServiceRemoteFallbackFactory, whose client returns null.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.cas.sa.configuration.CasSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request.CasServiceUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(
		configuration = CasSaFeignClientConfiguration.class,
		name = "cas-sa-adminService-remote",
		url = "${cas-sa.server.url}/v1/admin/services",
		fallbackFactory = ApiAdminServiceRemoteFallbackFactory.class
)
public interface ApiAdminServiceRemoteClient {

    /**
     * GET on the base path with pageIndex and pageSize as query parameters; produces sets the
     * Accept header to JSON.
     */
    @GetMapping(
    		produces = MediaType.APPLICATION_JSON_VALUE
	)
    JSONObject query(
            @RequestParam(name = "pageIndex") int pageIndex,
            @RequestParam(name = "pageSize") int pageSize
    );

	@GetMapping(
			path = "/{id}"
	)
	JSONObject load(
			@PathVariable(name = "id") String id
	);

	@GetMapping(
			path = "/applicationId/{applicationId}"
	)
	JSONObject loadByApplicationId(
		@PathVariable(name = "applicationId") String applicationId
	);

	@PostMapping(
			produces = MediaType.APPLICATION_JSON_VALUE
	)
	@ResponseStatus(HttpStatus.CREATED)
	JSONObject create(
			@RequestBody CasServiceCreateRequest casServiceCreateRequest
	);

	/**
	 * PUT to the base path with no id in the URL, so the record to change is identified only
	 * through the request body.
	 */
	@PutMapping(
			produces = MediaType.APPLICATION_JSON_VALUE
	)
	@ResponseStatus(HttpStatus.OK)
	JSONObject update(
			@RequestBody CasServiceUpdateRequest casServiceUpdateRequest
	);

	@DeleteMapping(
			path = "/{id}"
	)
	JSONObject delete(
			@PathVariable(name = "id") String id
	);

}
