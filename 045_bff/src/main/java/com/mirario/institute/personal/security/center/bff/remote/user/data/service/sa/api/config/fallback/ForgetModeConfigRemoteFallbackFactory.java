/*
 * Creates the substitute ForgetModeConfigRemoteFeignClient used after a failed remote call.
 * Feign's Hystrix support supplies the cause, which both methods print before returning empty
 * data.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ForgetModeConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ForgetModeConfigRemoteFallbackFactory implements FallbackFactory<ForgetModeConfigRemoteFeignClient> {

    @Override
    public ForgetModeConfigRemoteFeignClient create(Throwable cause) {
        return new ForgetModeConfigRemoteFeignClient() {

            // The configKey argument is ignored. Any key yields the same empty object, so callers
            // cannot tell a missing key from a failed call.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject query() {
                if (cause != null) {
                    cause.printStackTrace();
                }
                // Always returns an empty object, so an empty config list here may mean the call
                // failed.
                return new JSONObject();
            }
        };
    }

}
