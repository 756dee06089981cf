/*
 * Declares the Feign client that asks the user authorization service for an account's roles within
 * an application. Its base URL comes from a property with /v1/security/roles appended. Requests go
 * through the client built by UserAuthzSaApiFeignClientConfiguration, and failures go to
 * SecurityRoleRemoteFallbackFactory.
 */
package com.mirario.institute.personal.security.center.zuul.sa.authz.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
	configuration = UserAuthzSaApiFeignClientConfiguration.class, 
	name = "security-role-remote-feign", 
	url = "${user-authorization-service.server.url}/v1/security/roles",
	fallbackFactory = SecurityRoleRemoteFallbackFactory.class
)
public interface SecurityRoleRemoteFeignClient {
	
	/**
	 * Both ids become path segments. For example, application a1 and account 42 give GET
	 * <base>/v1/security/roles/applicationId/a1/accountId/42.
	 */
	@RequestMapping(path = "/applicationId/{applicationId}/accountId/{accountId}", method = RequestMethod.GET)
	public JSONObject rolesOfApplicationAccount(@PathVariable("applicationId") String applicationId, @PathVariable("accountId") String accountId);
	
}
