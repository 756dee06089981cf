/*
 * Declares an OpenFeign client for the security-account endpoints of the user data service under
 * /api/v1/security/accounts. AccountService calls both methods. On a failed call,
 * UserDataServiceSecurityAccountFallbackFactory makes each method return null, which
 * AccountService treats as no result.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.configuration.UserDataServiceFeignClientConfiguration;
import com.mirario.institute.user.authorization.service.poa.user.remote.fallback.UserDataServiceSecurityAccountFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = {UserDataServiceFeignClientConfiguration.class
}, name = "user-data-service-security-account-feign-client", url = "${user-data-service.server.url}/api/v1/security/accounts", fallbackFactory = UserDataServiceSecurityAccountFallbackFactory.class)
public interface UserDataServiceSecurityAccountFeignClient {

	// AccountService checks code in this response, then reads data.accounts[0].
	@RequestMapping(path = "/accountName/{accountName}", method = RequestMethod.GET)
	JSONObject loadSecurityAccountsByAccountName(@PathVariable(name = "accountName") String accountName);
	
	// AccountService hands back the data object of this response when code is 0.
	@RequestMapping(path = "/securityAccountInfo/{accountName}", method = RequestMethod.GET)
	JSONObject loadSecurityAccountInfo(@PathVariable(name = "accountName") String accountName);
	
	
}
