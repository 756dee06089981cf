/*
 * Declares a Feign HTTP client for account endpoints. Its base URL is the
 * user-data-service.server.url property followed by /api/v1/base/account, and
 * UserDataServiceAccountFallbackFactory supplies its fallback.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.configuration.UserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		configuration = { UserDataServiceFeignClientConfiguration.class }, 
		name = "user-data-service-account-feign-client", 
		url = "${user-data-service.server.url}" + "/api/v1/base/account", 
		fallbackFactory = UserDataServiceAccountFallbackFactory.class)
public interface UserDataServiceAccountFeignClient {
	
	// Sends all three arguments as query parameters. For example, pageListNew(0, 10, "x") issues
	// GET {base}/pageListNew?pageIndex=0&pageSize=10&ids=x.
	@RequestMapping(path = "/pageListNew", method = RequestMethod.GET)
	public JSONObject pageListNew(@RequestParam(name = "pageIndex") int pageIndex,
								  @RequestParam(name = "pageSize") int pageSize,
								  @RequestParam(name = "ids") String ids);
	
	// Sends a GET to {base}/totalCount with ids as the only query parameter, using the same ids
	// form as pageListNew.
	@RequestMapping(path = "/totalCount", method = RequestMethod.GET)
	public JSONObject totalCount(@RequestParam(name = "ids") String ids);
	
}
