/*
 * Acts as the fallback for SecuritySettingConfigRemoteFeignClient. After a failed remote call,
 * Feign's Hystrix support passes the cause to create, and the client it builds prints that cause
 * and returns empty data.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecuritySettingConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecuritySettingConfigRemoteFallbackFactory implements FallbackFactory<SecuritySettingConfigRemoteFeignClient> {

    @Override
    public SecuritySettingConfigRemoteFeignClient create(Throwable cause) {
        return new SecuritySettingConfigRemoteFeignClient() {

            // The key is not consulted, and every lookup returns a new empty JSONObject.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Prints the same cause again and returns its own empty object, unrelated to the one
            // load returns.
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
