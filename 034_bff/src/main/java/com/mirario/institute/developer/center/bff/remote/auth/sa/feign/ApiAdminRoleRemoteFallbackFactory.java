/*
 * Builds the replacement for ApiAdminRoleRemoteClient after a failed call. create prints the cause
 * and returns an anonymous client whose eight methods all return null without using their
 * arguments. Callers must null-check every result, including those from update, grant and delete
 * calls.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.ApplicationRolesLoadRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthRoleCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthRoleUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.RoleUpdateGrantRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ApiAdminRoleRemoteFallbackFactory implements FallbackFactory<ApiAdminRoleRemoteClient> {

    @Override
    public ApiAdminRoleRemoteClient create(Throwable throwable) {
        // Prints the cause's stack trace to standard error rather than through a logger.
        throwable.printStackTrace();
        // A new anonymous client is created for each failure. It keeps no state, so concurrent
        // fallbacks do not interfere.
        return new ApiAdminRoleRemoteClient() {
            @Override
            public JSONObject create(AuthRoleCreateRequest roleCreateRequest) {
                return null;
            }

            @Override
            public JSONObject get(String id) {
                return null;
            }

            @Override
            public JSONObject findByApplicationId(String applicationId) {
                return null;
            }

            @Override
            public JSONObject findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest) {
                return null;
            }

            @Override
            public JSONObject update(String id, AuthRoleUpdateRequest roleUpdateRequest) {
                return null;
            }

            // A failed grant update also yields null, so a caller must not assume the grants
            // changed.
            @Override
            public JSONObject updateGrant(String id, RoleUpdateGrantRequest roleUpdateGrantRequest) {
                return null;
            }

            @Override
            public JSONObject delete(String id) {
                return null;
            }

            @Override
            public JSONObject deleteByApplicationId(String applicationId) {
                return null;
            }
        };
    }

}
