/*
 * Declares the call that loads a security account's user information by account name from the user
 * data service, using the shared client configuration and SecurityAccountRemoteFallbackFactory on
 * failure.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "user-data-service-security-account-remote-feign-client", url = "${user-data-service.server.url}/api/v1/security/accounts", fallbackFactory = SecurityAccountRemoteFallbackFactory.class)
public interface SecurityAccountRemoteFeignClient {

	/**
	 * Example: account name "admin" becomes GET .../accountName/admin, and the reply is returned
	 * as a JSONObject.
	 */
	@RequestMapping(path = "/accountName/{accountName}", method = RequestMethod.GET)
	public JSONObject loadUserInfoByAccountName(@PathVariable(name = "accountName") String accountName);
	
}
