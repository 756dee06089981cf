/*
 * Declares the HTTP call that fetches an account by name from the user data service, based at the
 * user-data-service.server.url property. Its HTTP client comes from
 * UserDataSaApiFeignClientConfiguration, and failures go to AccountRemoteFallbackFactory.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class, name = "account-remote-feign", url = "${user-data-service.server.url}/api/v1/base/account", fallbackFactory = AccountRemoteFallbackFactory.class)
public interface AccountRemoteFeignClient {

	/**
	 * The name is inserted into the path, so "admin" becomes GET .../find/admin; JSON is declared
	 * for both the Accept and Content-Type headers.
	 */
	@RequestMapping(value = "/find/{accountName}", method = RequestMethod.GET, produces = {
			MediaType.APPLICATION_JSON_VALUE }, consumes = { MediaType.APPLICATION_JSON_VALUE })
	public JSONObject findByAccountName(@PathVariable("accountName") String accountName);
	
}
