/*
 * Gives ActivationValidateConfigRemoteFeignClient a fallback for when the remote service fails.
 * Feign's Hystrix support calls create with the cause, and the returned client answers load and
 * query without any network access.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationValidateConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ActivationValidateConfigRemoteFallbackFactory implements FallbackFactory<ActivationValidateConfigRemoteFeignClient> {

    @Override
    public ActivationValidateConfigRemoteFeignClient create(Throwable cause) {
        return new ActivationValidateConfigRemoteFeignClient() {

            @Override
            public JSONObject load(String configKey) {
                // Printing goes to standard error rather than a logger. It is skipped only when no
                // cause was passed.
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // Returns a new empty JSONObject, so callers that look up keys simply find nothing.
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
