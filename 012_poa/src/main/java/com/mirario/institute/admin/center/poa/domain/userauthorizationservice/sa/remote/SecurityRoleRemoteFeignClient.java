/*
 * Declares two GET endpoints of the user authorization service under /v1/security/roles. Each
 * returns role data as a raw JSONObject. SecurityRoleRemoteFallbackFactory answers when a call
 * fails, and UserAuthzSaApiFeignClientConfiguration supplies the HTTP client.
 */
package com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = UserAuthzSaApiFeignClientConfiguration.class, name = "security-role-remote-feign", url = "${user-authorization-service.server.url}/v1/security/roles", fallbackFactory = SecurityRoleRemoteFallbackFactory.class)
public interface SecurityRoleRemoteFeignClient {

    /**
     * The value is bound by the annotation's name accountId, not by the Java parameter name.
     * Renaming the parameter changes nothing on the wire.
     */
    @RequestMapping(path = "/accountId/{accountId}", method = RequestMethod.GET)
    JSONObject rolesOfAccount(@PathVariable("accountId") String usernameOrId);

    /**
     * For applicationId "a" and account "b", the path becomes /applicationId/a/accountId/b under
     * the base URL.
     */
    @RequestMapping(path = "/applicationId/{applicationId}/accountId/{accountId}", method = RequestMethod.GET)
    JSONObject rolesOfApplicationAccount(@PathVariable("applicationId") String applicationId, @PathVariable("accountId") String usernameOrId);

}
