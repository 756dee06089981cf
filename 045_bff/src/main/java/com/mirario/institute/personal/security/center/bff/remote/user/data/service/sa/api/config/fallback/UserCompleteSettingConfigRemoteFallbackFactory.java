/*
 * Builds the replacement UserCompleteSettingConfigRemoteFeignClient used when a call fails.
 * Feign's Hystrix support passes in the cause, which each method prints to standard error before
 * returning empty data.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.UserCompleteSettingConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserCompleteSettingConfigRemoteFallbackFactory implements FallbackFactory<UserCompleteSettingConfigRemoteFeignClient> {

    @Override
    public UserCompleteSettingConfigRemoteFeignClient create(Throwable cause) {
        return new UserCompleteSettingConfigRemoteFeignClient() {

            // Whatever configKey is asked for, the caller gets an empty JSONObject rather than an
            // exception.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Query fails in the same way, so downstream code must handle an empty object from
            // either method.
            @Override
            public JSONObject query() {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }

}
