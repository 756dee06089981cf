/*
 * Declares a Feign client with a single GET call that reads the password strategy list from
 * user-data-service's admin passwordStrategies path and returns the reply unparsed.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.passwordstrategy;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的密码策略
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-password-strategy-remote-feign-client",
        url = "${user-data-service.server.url}/v1/admin/passwordStrategies"
)
public interface PasswordStrategyRemoteFeignClient {

    // Takes no parameters. PasswordStrategyService reads data.items from this reply and picks the
    // entry whose code is default, falling back to the first entry.
    @GetMapping
    JSONObject query();

}
