/*
 * Builds the replacement client used when a token server federated user info call fails. It prints
 * the cause's stack trace and returns an empty JSONObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.token.server.federation.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.token.server.federation.TokenFederatedRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class TokenFederatedRemoteFallbackFactory implements FallbackFactory<TokenFederatedRemoteFeignClient> {

    @Override
    public TokenFederatedRemoteFeignClient create(Throwable cause) {
        return new TokenFederatedRemoteFeignClient() {

            @Override
            public JSONObject federatedUserInfo(String federatedCode) {
                if(cause != null) {
                    cause.printStackTrace();
                }
                // Behaves the same way as the CAS site fallback, so callers of either client can
                // treat both failures alike.
                return new JSONObject();
            }
        };
    }

}
