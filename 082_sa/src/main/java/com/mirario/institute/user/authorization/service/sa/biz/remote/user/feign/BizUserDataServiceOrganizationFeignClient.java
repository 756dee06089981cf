/*
 * Declares the Feign client for organization data under the organization path of the
 * user-data-service URL. It uses the shared configuration and the organization fallback factory.
 * Two reads are offered: list returns a JSON array for a root organization id, and pageList
 * returns a JSON object for one page of organizations chosen by an ids string.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.configuration.BizUserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		configuration = BizUserDataServiceFeignClientConfiguration.class,
		name = "biz-user-data-service-organization-feign-client",
		url = "${user-data-service.server.url}/api/v1/base/organization",
		fallbackFactory = BizUserDataServiceOrganizationFallbackFactory.class)
public interface BizUserDataServiceOrganizationFeignClient {

	/**
	 * GET /list, where the produces value makes the request carry an Accept header of
	 * application/json. The root organization id is sent as a query parameter.
	 */
	@GetMapping(path="/list", 
			produces = "application/json")
	public JSONArray list(@RequestParam(name = "rootOrganizationId", defaultValue = "0", required = true) String rootOrganizationId);

	/**
	 * GET /pageList takes paging values and an ids string, the same parameter shape as the account
	 * pageListNew call.
	 */
	@RequestMapping(path="/pageList", method = RequestMethod.GET)
	public JSONObject pageList(@RequestParam(name = "pageIndex") int pageIndex,
			@RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "ids") String idsStr);
	
}
