/*
 * Declares a Feign client for the configuration endpoints. The base URL is
 * cas-server-sa-api.server.url plus /v1/admin/configs. Callers can query, update one entry, update
 * a batch, or fetch by id, and each call gets back the raw JSONObject. ConfigRemoteFallbackFactory
 * replaces the result when a call fails.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config.fallback.ConfigRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateBatchRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
	configuration = { CasServerSaApiFeignClientConfiguration.class },
	name = "config-remote-feign-common",
	url = "${cas-server-sa-api.server.url}/v1/admin/configs",
	fallbackFactory = ConfigRemoteFallbackFactory.class
)
public interface ConfigRemoteFeignClient {
	 
	// GET on the base path; the unannotated query object is passed to the encoder rather than
	// bound as a path or query parameter.
	@RequestMapping(
		method =RequestMethod.GET, 
		produces = {"application/json"}, 
		consumes = {"application/json"}
   ) 
	public JSONObject query(
		ConfigQueryRequest configQueryRequest 
	);
	
	// PUT on the base path with the update sent as a JSON body; the id travels inside the body,
	// not in the URL.
	@RequestMapping(
			method =RequestMethod.PUT, 
			produces = {"application/json"}, 
			consumes = {"application/json"}
	   ) 
	public JSONObject update(
		@RequestBody ConfigUpdateRequest configUpdateRequest
	) ;
	
	// PUT to /updateBatch with the batch as a JSON body, distinct from the single update, which
	// targets the base path.
	@PutMapping(
			path = "/updateBatch", 
			produces = {"application/json"}, 
			consumes = {"application/json"}
		) 
	public JSONObject updateBatch(
		@RequestBody ConfigUpdateBatchRequest request
	) ;
	
	
	// GET for one config entry at /{id}.
	@GetMapping(
		path = "/{id}", 
		produces = {"application/json"}, 
		consumes = {"application/json"}
	)
	public JSONObject get(
		 @PathVariable(value="id") String id 
	);

}
