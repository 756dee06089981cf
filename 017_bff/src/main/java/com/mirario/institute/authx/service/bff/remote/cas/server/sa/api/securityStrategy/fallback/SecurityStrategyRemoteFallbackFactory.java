/*
 * Supplies a substitute security-strategy client for Hystrix to use when a Feign call fails. Each
 * method prints the captured cause's stack trace and returns an empty JSONObject, so callers get
 * no exception and must treat an empty object as possible failure.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.securityStrategy.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.securityStrategy.SecurityStrategyRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityStrategyRemoteFallbackFactory implements FallbackFactory<SecurityStrategyRemoteFeignClient> {

    /**
     * Each call to create returns a new anonymous client that closes over throwable, so both of
     * its methods report that same cause.
     */
    @Override
    public SecurityStrategyRemoteFeignClient create(final Throwable throwable) {
        return new SecurityStrategyRemoteFeignClient() {

            @Override
            public JSONObject query(final SecurityStrategyQueryRequest securityStrategyQueryRequest) {
                // The null check avoids a NullPointerException when no cause is passed; the trace
                // goes to standard error, not to a logger.
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject update(final SecurityStrategyUpdateRequest securityStrategyUpdateRequest) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                return new JSONObject();
            }

        };
    }

}
