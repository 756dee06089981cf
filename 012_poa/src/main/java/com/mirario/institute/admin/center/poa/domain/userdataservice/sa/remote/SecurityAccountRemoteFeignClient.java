/*
 * Declares the Feign call that loads an account's user info by account name from
 * user-data-service, with the base URL taken from the user-data-service.server.url property.
 */
package com.mirario.institute.admin.center.poa.domain.userdataservice.sa.remote;

import com.alibaba.fastjson.JSONObject;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "user-data-service-security-account-remote-feign-client", url = "${user-data-service.server.url}/api/v1/security/accounts")
public interface SecurityAccountRemoteFeignClient {

	/**
	 * The name fills the path, giving GET
	 * {user-data-service.server.url}/api/v1/security/accounts/accountName/{accountName}.
	 */
	@RequestMapping(path = "/accountName/{accountName}", method = RequestMethod.GET)
	JSONObject loadUserInfoByAccountName(@PathVariable(name = "accountName") String accountName);
}
