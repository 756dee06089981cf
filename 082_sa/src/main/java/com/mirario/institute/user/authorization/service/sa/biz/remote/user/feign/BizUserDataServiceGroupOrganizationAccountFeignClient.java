/*
 * Declares a Feign client that reads records pairing groups, organizations and accounts. These are
 * served under the post_organization_account path of the user-data-service URL. It uses the shared
 * client configuration, and failed calls go to its own fallback factory.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONArray;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.configuration.BizUserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		configuration = BizUserDataServiceFeignClientConfiguration.class,
		name = "biz-user-data-service-group-org-account-feign-client",
		url = "${user-data-service.server.url}/api/v1/base/post_organization_account",
		fallbackFactory = BizUserDataServiceGroupOrganizationAccountFallbackFactory.class)
public interface BizUserDataServiceGroupOrganizationAccountFeignClient {

	/**
	 * GET /list filters by accountId, a single groupIds string and an Integer groupState. Unlike
	 * the paged clients, the response is read as a top-level JSON array.
	 */
	@RequestMapping(path="/list", method = RequestMethod.GET)
	public JSONArray list(
			@RequestParam(name="accountId") String accountId,
			@RequestParam(name="groupIds") String groupIdsStr,
			@RequestParam(name="groupState") Integer groupState);

}
