/*
 * Declares a Feign HTTP client for group queries. Its base URL is the user-data-service.server.url
 * property followed by /api/v1/base/group, and UserDataServiceGroupFallbackFactory supplies its
 * fallback.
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
	name = "user-data-service-group-feign-client", 
	url = "${user-data-service.server.url}" + "/api/v1/base/group", 
	fallbackFactory = UserDataServiceGroupFallbackFactory.class)
public interface UserDataServiceGroupFeignClient {
	
	// No path is set, so the GET goes to the base URL itself. The filter parameters are literally
	// named mapBean[deleted] and mapBean[ids], while pageIndex and pageSize use plain names.
	@RequestMapping(method = RequestMethod.GET)
	public JSONObject query(@RequestParam(name = "pageIndex") int pageIndex,
				 			@RequestParam(name = "pageSize") int pageSize,
				 			@RequestParam(name = "mapBean[deleted]") Boolean deleted,
				 			@RequestParam(name = "mapBean[ids]") String ids);
	
}
