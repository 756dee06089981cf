/*
 * Declares a Feign client that asks the user authorization service for the roles of one account in
 * one application. It uses the HTTP client from UserAuthzSaApiFeignClientConfiguration and falls
 * back to SecurityRoleRemoteFallbackFactory when a call fails.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authz.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = UserAuthzSaApiFeignClientConfiguration.class, name = "security-role-remote-feign", url = "${user-authorization-service.server.url}/v1/security/roles", fallbackFactory = SecurityRoleRemoteFallbackFactory.class)
public interface SecurityRoleRemoteFeignClient {

	/**
	 * Example: applicationId "a1" and accountId "u9" give GET
	 * {base}/v1/security/roles/applicationId/a1/accountId/u9.
	 */
	@RequestMapping(path = "/applicationId/{applicationId}/accountId/{accountId}", method = RequestMethod.GET)
	public JSONObject rolesOfApplicationAccount(@PathVariable(name = "applicationId") String applicationId,
												@PathVariable(name = "accountId") String accountId);
	
}
