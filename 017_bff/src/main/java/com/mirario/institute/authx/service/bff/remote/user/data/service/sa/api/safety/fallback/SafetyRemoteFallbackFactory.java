/*
 * Supplies the fallback for the safety client, which Feign's Hystrix support uses when getSafety
 * fails.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.safety.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.safety.SafetyRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SafetyRemoteFallbackFactory implements FallbackFactory<SafetyRemoteFeignClient> {
    @Override
    public SafetyRemoteFeignClient create(Throwable cause) {
        return new SafetyRemoteFeignClient() {
            @Override
            public JSONObject getSafety(String id) {
                // The cause is not printed and null is returned, so callers must null-check the
                // result.
                return null;
            }
        };
    }
}
