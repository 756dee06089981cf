/*
 * Supplies the replacement used when a call through ApiAdminApplicationRemoteClient fails. create
 * prints the cause and returns an implementation whose every method answers null.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ApiAdminApplicationRemoteFallbackFactory implements FallbackFactory<ApiAdminApplicationRemoteClient> {

    /**
     * Receives the failure's cause. Callers see a null JSONObject instead of an exception, so they
     * must null-check every result.
     */
    @Override
    public ApiAdminApplicationRemoteClient create(Throwable throwable) {
        throwable.printStackTrace();
        // Each call to create yields a fresh anonymous client that ignores its arguments and keeps
        // no state.
        return new ApiAdminApplicationRemoteClient() {
            @Override
            public JSONObject query(int pageIndex, int pageSize) {
                return null;
            }

            @Override
            public JSONObject create(AuthApplicationCreateRequest authApplicationCreateRequest) {
                return null;
            }

            @Override
            public JSONObject get(String id) {
                return null;
            }

            @Override
            public JSONObject getByApplicationId(String applicationId) {
                return null;
            }

            @Override
            public JSONObject update(String id, AuthApplicationUpdateRequest authApplicationUpdateRequest) {
                return null;
            }

            @Override
            public JSONObject delete(String id) {
                return null;
            }
        };
    }

}
