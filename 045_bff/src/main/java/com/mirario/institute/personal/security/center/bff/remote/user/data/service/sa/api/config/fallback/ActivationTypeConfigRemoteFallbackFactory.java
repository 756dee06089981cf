/*
 * Produces the failure-time replacement for ActivationTypeConfigRemoteFeignClient. The cause given
 * to create is captured by the anonymous client, and both of its methods fall back on it.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.ActivationTypeConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ActivationTypeConfigRemoteFallbackFactory implements FallbackFactory<ActivationTypeConfigRemoteFeignClient> {

    @Override
    public ActivationTypeConfigRemoteFeignClient create(Throwable cause) {
        return new ActivationTypeConfigRemoteFeignClient() {

            // The cause is printed each time this method is called, not once when create runs.
            @Override
            public JSONObject load(String configKey) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                // An empty JSONObject is the whole failure signal, because nothing is rethrown to
                // the caller.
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
