/*
 * Declares the Feign client that fetches one user's safety record from /api/v1/base/safety on the
 * user data service, with SafetyRemoteFallbackFactory handling failures.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.safety;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.safety.fallback.SafetyRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "safety-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/safety",
        fallbackFactory = SafetyRemoteFallbackFactory.class
)
public interface SafetyRemoteFeignClient {

    @GetMapping(
            path = "/{userId}",
            produces = { "application/json" },
            consumes = { "application/json" })
    JSONObject getSafety(@PathVariable(name = "userId") String id);
}
