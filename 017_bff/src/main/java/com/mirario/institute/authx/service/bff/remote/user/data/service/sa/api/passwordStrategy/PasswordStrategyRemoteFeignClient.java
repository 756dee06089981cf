/*
 * Declares a Feign client for the password strategy endpoint of the user data service. Spring
 * builds the proxy, takes the base URL from the user-data-service.server.url property and sends
 * failed calls to PasswordStrategyRemoteFallbackFactory.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.passwordStrategy;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.passwordStrategy.fallback.PasswordStrategyRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.PasswordStrategyUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "password-strategy-remote-feign-common",
        url = "${user-data-service.server.url}/v1/admin/passwordStrategies",
        fallbackFactory = PasswordStrategyRemoteFallbackFactory.class)
public interface PasswordStrategyRemoteFeignClient {

    /**
     * GET on the base path itself with no parameters, read back as a raw JSONObject.
     */
    @RequestMapping(method = RequestMethod.GET, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject query();

    /**
     * The request has no annotation, so Feign sends it as the body of a PUT to the same base path.
     */
    @RequestMapping(method = RequestMethod.PUT, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject update(PasswordStrategyUpdateRequest passwordStrategyUpdateRequest);
}
