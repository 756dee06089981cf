/*
 * Builds the replacement client used when a federated user info call to the CAS server site fails.
 * Feign hands create the failure cause, and the returned client prints its stack trace and answers
 * with an empty JSONObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.site.federation.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.site.federation.FederatedRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class FederatedRemoteFallbackFactory implements FallbackFactory<FederatedRemoteFeignClient> {

    @Override
    public FederatedRemoteFeignClient create(Throwable cause) {
        return new FederatedRemoteFeignClient() {

            @Override
            public JSONObject federatedUserInfo(String federatedCode) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // Returns an empty object rather than null, so callers can read keys without a
                // null check and get null for each one.
                return new JSONObject();
            }
        };
    }
}
