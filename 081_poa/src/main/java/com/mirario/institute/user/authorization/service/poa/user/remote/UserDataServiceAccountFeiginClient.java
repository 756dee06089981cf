/*
 * Declares a Spring Cloud OpenFeign client for account lookups on the user data service. Its base
 * URL is the user-data-service.server.url property followed by /api/v1/base/account, and each
 * method is sent as an HTTP GET. When a call fails, UserDataServiceAccountFallbackFactory supplies
 * a stub that returns null.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.configuration.UserDataServiceFeignClientConfiguration;
import com.mirario.institute.user.authorization.service.poa.user.remote.fallback.UserDataServiceAccountFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The HTTP client comes from UserDataServiceFeignClientConfiguration, so its client-certificate
 * settings apply to these calls.
 */
@FeignClient(configuration = {UserDataServiceFeignClientConfiguration.class
}, name = "user-data-service-account-feign-client", url = "${user-data-service.server.url}/api/v1/base/account", fallbackFactory = UserDataServiceAccountFallbackFactory.class)
public interface UserDataServiceAccountFeiginClient {

	// The id goes into the path, so a call with id 42 requests the base URL followed by /42.
	@RequestMapping(path = "/{id}", method = RequestMethod.GET)
	JSONObject findById(@PathVariable(name = "id") String id);

	@RequestMapping(path = "/find/{accountName}", method = RequestMethod.GET)
	JSONObject findByAccountName(@PathVariable(name = "accountName") String accountName);

}
