/*
 * Supplies the fallback for SecurityFlowConfigRemoteFeignClient. Feign's Hystrix support gives
 * create the failure cause, which the anonymous client keeps for its load and query methods.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.SecurityFlowConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityFlowConfigRemoteFallbackFactory implements FallbackFactory<SecurityFlowConfigRemoteFeignClient> {

    @Override
    public SecurityFlowConfigRemoteFeignClient create(Throwable cause) {
        return new SecurityFlowConfigRemoteFeignClient() {

            @Override
            public JSONObject load(String configKey) {
                // Prints the cause only when one is present. The empty-result return below runs
                // either way.
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // An empty object here stands for "call failed", not "no flows configured".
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
