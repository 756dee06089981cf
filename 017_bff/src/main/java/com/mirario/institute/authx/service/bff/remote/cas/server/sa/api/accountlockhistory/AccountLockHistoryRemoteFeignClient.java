/*
 * Declares a Feign client for the account lock history endpoints. The base URL comes from the
 * property cas-server-sa-api.server.url plus /v1/admin/accountLockHistories. Each method returns
 * the raw JSON response as a fastjson JSONObject. When a call fails,
 * AccountLockHistoryRemoteFallbackFactory supplies the result instead.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.accountlockhistory;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.accountlockhistory.fallback.AccountLockHistoryRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AccountLockHistoryQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
	configuration = { CasServerSaApiFeignClientConfiguration.class },
	name = "account-lock-history-remote-feign-common",
	url = "${cas-server-sa-api.server.url}/v1/admin/accountLockHistories",
	fallbackFactory = AccountLockHistoryRemoteFallbackFactory.class
)
public interface AccountLockHistoryRemoteFeignClient {
	 
	// GET on the base path itself; the request object has no parameter annotation, so Feign hands
	// it to the configured encoder.
	@RequestMapping(
		method =RequestMethod.GET, 
		produces = {"application/json"}, 
		consumes = {"application/json"}
	 )
	 public JSONObject query(
		AccountLockHistoryQueryRequest request
	 );
	 
	
	// PUT to /{id} with no body; the id is the only input.
	@PutMapping(
		path = "/{id}", 
		produces = {"application/json"}, 
		consumes = {"application/json"}
	) 
	public JSONObject unlock(
		 @PathVariable(value="id") String id
	) ;
	
	
	// GET for one lock history record addressed by /{id}.
	@GetMapping(
		path = "/{id}", 
		produces = {"application/json"}, 
		consumes = {"application/json"}
	)
	public JSONObject get(
		 @PathVariable(value="id") String id 
	);

}
