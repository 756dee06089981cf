/*
 * Builds the substitute used when a call through AccountAppealSettingConfigRemoteFeignClient
 * fails. Feign's Hystrix support hands the failure cause to create, and both load and query answer
 * from the returned object.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.AccountAppealSettingConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccountAppealSettingConfigRemoteFallbackFactory implements FallbackFactory<AccountAppealSettingConfigRemoteFeignClient> {

    @Override
    public AccountAppealSettingConfigRemoteFeignClient create(Throwable cause) {
        return new AccountAppealSettingConfigRemoteFeignClient() {

            // Prints the captured cause to standard error, then returns a new empty JSONObject.
            // Callers get no keys instead of an exception, so they must read an empty object as
            // "no configuration".
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Handles failures the same way as load.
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
