/*
 * Builds the fallback used when a password strategy call fails. Both query and update print the
 * cause, if there is one, to standard error and return a new empty JSONObject instead of throwing.
 * Callers must therefore treat a missing key as a possible failure.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.passwordStrategy.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.passwordStrategy.PasswordStrategyRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.PasswordStrategyUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PasswordStrategyRemoteFallbackFactory implements FallbackFactory<PasswordStrategyRemoteFeignClient> {
    @Override
    public PasswordStrategyRemoteFeignClient create(Throwable cause) {
        return new PasswordStrategyRemoteFeignClient() {
            @Override
            public JSONObject query() {
                if (null != cause) cause.printStackTrace();
                return new JSONObject();
            }

            @Override
            public JSONObject update(PasswordStrategyUpdateRequest passwordStrategyUpdateRequest) {
                if (null != cause) cause.printStackTrace();
                // An empty object here means the update call failed, and nothing in the reply says
                // so.
                return new JSONObject();
            }
        };
    }
}
