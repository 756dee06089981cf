/*
 * Declares the Feign client for security account lookups under the security accounts path of the
 * user-data-service URL. It is configured like the other user-data-service clients and backed by
 * its own fallback factory.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.configuration.BizUserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
		configuration = BizUserDataServiceFeignClientConfiguration.class,
		name = "biz-user-data-service-security-account-feign-client",
		url = "${user-data-service.server.url}/api/v1/security/accounts",
		fallbackFactory = BizUserDataServiceSecurityAccountFallbackFactory.class)
public interface BizUserDataServiceSecurityAccountFeignClient {

	/**
	 * GET /securityAccountInfo/{accountName} puts the account name into the path segment rather
	 * than the query string.
	 */
	@RequestMapping(path = "/securityAccountInfo/{accountName}", method = RequestMethod.GET)
	public JSONObject loadSecurityAccountInfo(@PathVariable(name = "accountName") String accountName);

	/**
	 * GET /accountGroupIds/{accountId} puts the account id into the path and returns the body as a
	 * JSON object.
	 */
	@RequestMapping(path = "/accountGroupIds/{accountId}", method = RequestMethod.GET)
	public JSONObject loadSecurityAccountGroupIdsByAccountId(@PathVariable(name = "accountId") String accountId);

}
