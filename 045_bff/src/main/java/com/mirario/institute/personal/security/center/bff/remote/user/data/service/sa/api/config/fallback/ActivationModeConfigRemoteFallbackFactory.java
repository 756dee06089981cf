/*
 * Supplies the fallback for ActivationModeConfigRemoteFeignClient. When a remote call fails,
 * Feign's Hystrix support passes the cause to create, and the anonymous client it returns serves
 * both methods.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationModeConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ActivationModeConfigRemoteFallbackFactory implements FallbackFactory<ActivationModeConfigRemoteFeignClient> {

    @Override
    public ActivationModeConfigRemoteFeignClient create(Throwable cause) {
        return new ActivationModeConfigRemoteFeignClient() {

            @Override
            public JSONObject load(String configKey) {
                // The null check skips printing when no cause was passed, but an empty object is
                // still returned.
                if (cause != null) {
                    cause.printStackTrace();
                }
                // A fresh object on every call means one caller's changes never leak to another.
                return new JSONObject();
            }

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
