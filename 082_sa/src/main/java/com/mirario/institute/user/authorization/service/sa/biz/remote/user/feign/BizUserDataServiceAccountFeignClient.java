/*
 * Declares the HTTP client for account endpoints under the account path of the user-data-service
 * URL property. Spring Cloud OpenFeign generates the implementation and applies the shared client
 * configuration. Failures are routed to the account fallback factory, whose methods return null.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.configuration.BizUserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		configuration = BizUserDataServiceFeignClientConfiguration.class,
		name = "biz-user-data-service-account-feign-client",
		url = "${user-data-service.server.url}/api/v1/base/account",
		fallbackFactory = BizUserDataServiceAccountFallbackFactory.class)
public interface BizUserDataServiceAccountFeignClient {

	/**
	 * GET /pageListNew sends pageIndex, pageSize and ids as query parameters. The ids string is
	 * sent as given, so the caller must join several ids into it.
	 */
	@RequestMapping(path = "/pageListNew", method = RequestMethod.GET)
	public JSONObject pageListNew(@RequestParam(name = "pageIndex") int pageIndex,
								@RequestParam(name = "pageSize") int pageSize,
								@RequestParam(name = "ids") String idsStr);

	/**
	 * GET /totalCount takes the same ids query parameter and returns the body parsed as a JSON
	 * object.
	 */
	@RequestMapping(path = "/totalCount", method = RequestMethod.GET)
	public JSONObject totalCount(@RequestParam(name = "ids") String idsStr);

}
