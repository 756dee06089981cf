/*
 * Declares a Feign HTTP client for security account lookups. Its base URL is the
 * user-data-service.server.url property followed by /api/v1/security/accounts, and
 * UserDataServiceSecurityAccountFallbackFactory supplies its fallback.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.configuration.UserDataServiceFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
		configuration = { UserDataServiceFeignClientConfiguration.class }, 
		name = "user-data-service-security-account-feign-client", 
		url = "${user-data-service.server.url}" + "/api/v1/security/accounts", 
		fallbackFactory = UserDataServiceSecurityAccountFallbackFactory.class)
public interface UserDataServiceSecurityAccountFeignClient {
	
	// accountId is substituted into the path. For example,
	// loadSecurityAccountGroupIdsByAccountId("x") issues GET {base}/accountGroupIds/x with no
	// query parameters.
	@RequestMapping(path = "/accountGroupIds/{accountId}", method = RequestMethod.GET)
	public JSONObject loadSecurityAccountGroupIdsByAccountId(@PathVariable(name = "accountId") String accountId);
	
}
