/*
 * Declares a Feign client that fetches one account by user name from the devAccounts path of the
 * developer-center service. It uses DevSaFeignClientConfiguration and falls back to
 * AccountAppRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-account-remote", url = "${developer-center-sa.server.url}" + "/v1/auth/devAccounts", fallbackFactory = AccountAppRemoteFallbackFactory.class)
public interface AccountAppRemoteFeignClient {
	
	/**
	 * The user name becomes a path segment: "dev01" gives GET {base}/v1/auth/devAccounts/dev01.
	 */
	@GetMapping(path = "/{userName}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	public JSONObject authAccount(@PathVariable(name = "userName") String userName);

}
