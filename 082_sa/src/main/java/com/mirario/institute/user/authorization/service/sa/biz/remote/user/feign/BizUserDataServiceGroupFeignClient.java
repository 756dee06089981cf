/*
 * Declares a Feign client for group data at the base group path of the user-data-service URL. It
 * shares the common client configuration and uses the group fallback factory when a call fails.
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
		name = "biz-user-data-service-group-feign-client",
		url = "${user-data-service.server.url}/api/v1/base/group",
		fallbackFactory = BizUserDataServiceGroupFallbackFactory.class)
public interface BizUserDataServiceGroupFeignClient {

	/**
	 * GET on the base path itself, with no sub-path. Paging uses the plain names pageIndex and
	 * pageSize. The filters go out under the literal query names mapBean[deleted] and
	 * mapBean[ids], so those exact bracketed names must match what the server expects.
	 */
	@RequestMapping(method = RequestMethod.GET)
	public JSONObject query(
							@RequestParam(name = "pageIndex") int pageIndex,
							@RequestParam(name = "pageSize") int pageSize,
							@RequestParam(name = "mapBean[deleted]") Boolean deleted,
							@RequestParam(name = "mapBean[ids]") String idsStr);

}
