/*
 * Builds the grant-audit client that Feign calls in place of the remote one when an audit query
 * fails. All fifteen methods do the same two steps: print the captured cause to standard error
 * when there is one, then return a new empty JSONObject. The returned object holds only the cause
 * passed to create, so each failure gets its own instance, and the PageApiRequest argument is
 * never read.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantaudit.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantaudit.GrantAuditRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class GrantAuditRemoteFallbackFactory implements FallbackFactory<GrantAuditRemoteFeignClient> {

    /**
     * Every override below reads this cause and nothing else, so the fallback result does not
     * depend on the kind of failure.
     */
    @Override
    public GrantAuditRemoteFeignClient create(final Throwable cause) {
        return new GrantAuditRemoteFeignClient() {

            @Override
            public JSONObject auditGrantedAccountRoles(PageApiRequest pageApiRequest) {
                // The null check keeps a fallback created without a cause from throwing a
                // NullPointerException inside the fallback, which would replace the empty result
                // with a new error.
                if (cause != null) {
                    // printStackTrace writes to System.err outside any logging framework, so these
                    // traces ignore logger levels and appenders.
                    cause.printStackTrace();
                }
                // Returning an empty object instead of null lets callers call getString or
                // getJSONArray on it and get null per field, rather than a NullPointerException on
                // the object itself.
                return new JSONObject();
            }

            @Override
            public JSONObject auditGrantedAccountRolegroups(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditManGrantedAccountRoles(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditGrantOperateLogs(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditGrantOperateLogConfirms(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRoleBelongRolegroups(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRolegroupIncludeRoles(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRoleBelongRolegroupGrantOperateLogs(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRolegroupIncludeRoleGrantOperateLogs(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            // The same pattern applies here. Any paging or filter values in the request have no
            // effect on what the fallback returns.
            @Override
            public JSONObject auditRoleOrRolegroupGrantOperateLogs(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRolegroupGrantedAccountRolegroups(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRolegroupGrantedGroupRolegroups(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRoleGrantedAccountRoles(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditRoleGrantedGroupRoles(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }

            @Override
            public JSONObject auditGroupGrantedGroupRolegroups(PageApiRequest pageApiRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                // Each call allocates a fresh JSONObject, so a caller that writes into one result
                // does not change later fallback results.
                return new JSONObject();
            }
        };
    }
}
