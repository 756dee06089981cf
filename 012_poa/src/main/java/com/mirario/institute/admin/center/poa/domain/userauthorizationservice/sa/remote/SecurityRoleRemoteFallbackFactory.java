package com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityRoleRemoteFallbackFactory implements FallbackFactory<SecurityRoleRemoteFeignClient> {
    @Override
    public SecurityRoleRemoteFeignClient create(final Throwable cause) {
        return new SecurityRoleRemoteFeignClient() {
            @Override
            public JSONObject rolesOfAccount(final String accountId) {
                // Hystrix may pass a null cause, for example when it rejects the call before any
                // request is made.
                if (cause != null) {
                    cause.printStackTrace();
                }
                // A caller cannot tell this from a real empty reply except by the keys it finds
                // missing.
                return new JSONObject();
            }

            @Override
            public JSONObject rolesOfApplicationAccount(final String applicationId, final String accountId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
}
