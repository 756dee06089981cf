/*
 * Supplies the replacement for ApiUserRemoteClient that is used when a user call fails. It prints
 * the failure's stack trace and returns an anonymous implementation whose four methods all return
 * null without reading their arguments. Code that calls create, refreshSecret, enable or disable
 * must therefore check for a null reply.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserEnableRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestHeader;

@Component
public class ApiUserRemoteFallbackFactory implements FallbackFactory<ApiUserRemoteClient> {
    @Override
    public ApiUserRemoteClient create(Throwable throwable) {
        throwable.printStackTrace();
        return new ApiUserRemoteClient() {

            // The @RequestHeader here and on refreshSecret does nothing in this fallback, which
            // sends no request; only the annotations on the interface shape the HTTP call.
            @Override
            public JSONObject create(@RequestHeader("Authorization") String auth,
                                     UserCreateRequest userCreateRequest) {
                return null;
            }

            @Override
            public JSONObject refreshSecret(@RequestHeader("Authorization") String auth,
                                            RefreshSecretRequest refreshSecretRequest) {
                return null;
            }

            @Override
            public JSONObject enable(String auth, UserEnableRequest userEnableRequest) {
                return null;
            }

            @Override
            public JSONObject disable(String auth, UserEnableRequest userEnableRequest) {
                return null;
            }

        };
    }
}
