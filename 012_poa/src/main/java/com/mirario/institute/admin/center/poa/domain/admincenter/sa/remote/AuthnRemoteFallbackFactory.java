/*
 * Supplies Feign's Hystrix fallback for AuthnRemoteFeignClient: when a remote call fails, create
 * receives the cause and returns a client whose overridden methods each print that cause and
 * answer a new empty JSONObject. Callers such as AuthnService read the answer's code and data, so
 * an empty object reads as code 0 with no data and is handled as "no data" rather than as an
 * exception.
 */
package com.mirario.institute.admin.center.poa.domain.admincenter.sa.remote;

import com.alibaba.fastjson.JSONObject;
import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;

/**
 * When admin-center-sa cannot be reached, every call answers an empty JSON object.
 */
@Component
public class AuthnRemoteFallbackFactory implements FallbackFactory<AuthnRemoteFeignClient> {
    /**
     * Called with the failure that triggered the fallback; the anonymous client captures cause so
     * each of its methods can report it.
     */
    @Override
    public AuthnRemoteFeignClient create(final Throwable cause) {
        return new AuthnRemoteFeignClient() {
            @Override
            public JSONObject account(final String username) {
                return fallback(cause);
            }
            @Override
            public JSONObject roles(final String username) {
                return fallback(cause);
            }
            @Override
            public JSONObject applicationPermissions(final String username, final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject menuPermissions(final String username, final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject operationPermissions(final String username, final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject resources(final String username, final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject applications() {
                return fallback(cause);
            }
            @Override
            public JSONObject roles() {
                return fallback(cause);
            }
            @Override
            public JSONObject permissionRoleSets(final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject resourceRoleSets(final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject permissionRoleIds(final String applicationId) {
                return fallback(cause);
            }
            @Override
            public JSONObject resourceRoleIds(final String applicationId) {
                return fallback(cause);
            }
        };
    }

    /**
     * Shared body of every fallback method. A null cause is skipped, so only a real failure is
     * printed. A fresh empty object is returned on each call, so no two callers get the same
     * mutable instance.
     */
    private static JSONObject fallback(Throwable cause) {
        if (cause != null) {
            cause.printStackTrace();
        }
        return new JSONObject();
    }
}
