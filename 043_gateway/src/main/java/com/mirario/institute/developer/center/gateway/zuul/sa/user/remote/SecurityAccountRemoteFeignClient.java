/*
 * Declares the Feign client that fetches an account's security information from the user data
 * service's security accounts API, sharing UserDataSaApiFeignClientConfiguration and falling back
 * to SecurityAccountRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
    configuration = {UserDataSaApiFeignClientConfiguration.class},
    name="security-account-remote-feign",
    url="${user-data-service.server.url}/api/v1/security/accounts",
    fallbackFactory=SecurityAccountRemoteFallbackFactory.class)
public interface SecurityAccountRemoteFeignClient {

    // Sends GET .../api/v1/security/accounts/securityAccountInfo/{accountName}; AccountService
    // expects the reply to carry a code field and a data.account object.
    @RequestMapping(method = RequestMethod.GET, path = "/securityAccountInfo/{accountName}",
            produces = {"application/json"})
    JSONObject loadSecurityAccountInfo(@PathVariable("accountName") String accountName);
    
}
