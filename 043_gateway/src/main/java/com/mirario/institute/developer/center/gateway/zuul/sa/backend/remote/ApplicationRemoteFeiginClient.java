/*
 * Declares a Feign client that lists applications page by page from the developer-center service.
 * It uses DevSaFeignClientConfiguration and falls back to ApplicationRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = DevSaFeignClientConfiguration.class, name = "dev-sa-dev-application-remote", url = "${developer-center-sa.server.url}" + "/v1/sa/development/devApplications", fallbackFactory = ApplicationRemoteFallbackFactory.class)
public interface ApplicationRemoteFeiginClient {
	
	/**
	 * The ids argument is sent as a request parameter named mapBean[ids]; for example, ids "7"
	 * sends that parameter with value 7, alongside loadAll, pageIndex and pageSize.
	 */
	@GetMapping(produces = "application/json")
	public JSONObject list(@RequestParam(name = "loadAll") boolean loadAll,
			@RequestParam(name = "pageIndex") int pageIndex, @RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "mapBean[ids]") String ids);

}
