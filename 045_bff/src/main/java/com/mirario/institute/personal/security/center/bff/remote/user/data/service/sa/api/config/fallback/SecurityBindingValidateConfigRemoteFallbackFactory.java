/*
 * Provides the fallback for SecurityBindingValidateConfigRemoteFeignClient. When a remote call
 * fails, Feign's Hystrix support passes the cause to create, and both methods of the returned
 * client print it and return empty data instead of throwing.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecurityBindingValidateConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityBindingValidateConfigRemoteFallbackFactory implements FallbackFactory<SecurityBindingValidateConfigRemoteFeignClient> {

    @Override
    public SecurityBindingValidateConfigRemoteFeignClient create(Throwable cause) {
        return new SecurityBindingValidateConfigRemoteFeignClient() {

            // For any configKey, the result is an empty JSONObject with no keys.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Same behaviour as load: the exception is swallowed here, so callers must check for
            // emptiness themselves.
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
