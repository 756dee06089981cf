/*
 * Declares a Feign client for paged ability queries against the developer-center service. It uses
 * the HTTP client from DevSaFeignClientConfiguration and falls back to
 * AbilityRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-ability-remote", url = "${developer-center-sa.server.url}" + "/v1/sa/development/devAbilities", fallbackFactory = AbilityRemoteFallbackFactory.class)
public interface AbilityRemoteFeiginClient {

	/**
	 * No path is given, so the GET targets the base URL; for example, (false, 0, 10) sends
	 * ?loadAll=false&pageIndex=0&pageSize=10.
	 */
	@GetMapping(produces = "application/json")
	public JSONObject query(@RequestParam(name = "loadAll") boolean loadAll,
			@RequestParam(name = "pageIndex") int pageIndex, @RequestParam(name = "pageSize") int pageSize);

}
