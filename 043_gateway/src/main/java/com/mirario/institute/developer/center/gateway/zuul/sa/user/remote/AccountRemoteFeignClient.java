/*
 * Declares the Feign client that looks up a base account by name on the user data service, using
 * the shared client configuration and falling back to AccountRemoteFallbackFactory on failure.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
    configuration = {UserDataSaApiFeignClientConfiguration.class},
    name="account-remote-feign",
    url="${user-data-service.server.url}/api/v1/base/account",
    fallbackFactory=AccountRemoteFallbackFactory.class)
public interface AccountRemoteFeignClient {

    // Maps to GET {user-data-service.server.url}/api/v1/base/account/find/{accountName}, so
    // accountName demo requests .../find/demo and the JSON body comes back as a JSONObject.
    @RequestMapping(value = "/find/{accountName}",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    JSONObject findByAccountName(@PathVariable("accountName") String accountName);
    
}
