/*
 * Builds the replacement GrantedRemoteFeignClient that Feign's Hystrix support uses when a call to
 * the granted endpoints fails. create receives the failure and returns an anonymous client that
 * overrides every method of the interface. Each method ignores its arguments, prints that
 * failure's stack trace to standard error when there is one, and returns a fresh empty JSONObject.
 * Reads and POSTs alike therefore come back as an object with no keys instead of an exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.granted.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.granted.GrantedRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRolegroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedAccountRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedAccountRolegroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedGroupRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedGroupRolegroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRoleAccountCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRoleGroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRolegroupAccountCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRolegroupGroupCountGetRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; the fallbackFactory attribute on GrantedRemoteFeignClient
 * names this class, and Feign obtains the factory as a bean of that type.
 */
@Component
public class GrantedRemoteFallbackFactory implements FallbackFactory<GrantedRemoteFeignClient> {

    /**
     * Called with the throwable that made the remote call fail; the anonymous client captures
     * cause, so every method of that instance reports the same failure.
     */
    @Override
    public GrantedRemoteFeignClient create(Throwable cause) {

        // The anonymous class must implement all twenty-one abstract methods of the interface, so
        // adding a method there stops this file compiling until a matching override is added.
        return new GrantedRemoteFeignClient() {

            @Override
            public JSONObject statGrantedAccountRoleCount(StatGrantedAccountRoleCountGetRequest statGrantedAccountRoleCountGetRequest) {
                // The null check keeps a missing cause from raising a NullPointerException inside
                // the fallback; printStackTrace writes to standard error rather than to a logger.
                if (cause != null) {
                    cause.printStackTrace();
                }

                // A new object per call, so a caller that puts keys into one fallback result does
                // not change what later fallback calls return.
                return new JSONObject();
            }

            @Override
            public JSONObject statGrantedAccountRolegroupCount(StatGrantedAccountRolegroupCountGetRequest statGrantedAccountRolegroupCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // The stat overrides all behave alike; none of them looks at its request object, so
            // the result does not depend on the filter that was asked for.
            @Override
            public JSONObject statGrantedRoleAccountCount(StatGrantedRoleAccountCountGetRequest statGrantedRoleAccountCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject statGrantedRoleGroupCount(StatGrantedRoleGroupCountGetRequest statGrantedRoleGroupCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // An empty object here reads as no counts at all, and a caller cannot tell it apart
            // from an empty answer by the server.
            @Override
            public JSONObject statGrantedRolegroupAccountCount(StatGrantedRolegroupAccountCountGetRequest statGrantedRolegroupAccountCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject statGrantedRolegroupGroupCount(StatGrantedRolegroupGroupCountGetRequest statGrantedRolegroupGroupCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // Same body as every other override; changing how failures are reported means editing
            // each of the twenty-one methods.
            @Override
            public JSONObject statGrantedGroupRoleCount(StatGrantedGroupRoleCountGetRequest statGrantedGroupRoleCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject statGrantedGroupRolegroupCount(StatGrantedGroupRolegroupCountGetRequest statGrantedGroupRolegroupCountGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // operateAccount and the filter are both ignored; nothing from the failed request is
            // echoed back in the result.
            @Override
            public JSONObject getGrantedRoleAccounts(String operateAccount,
                                                     GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject getGrantedRoleGroups(String operateAccount,
                                                   GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // The request object is not sent anywhere here, so a failed POST leaves the server in
            // whatever state the failure left it, and the caller still receives an empty object.
            @Override
            public JSONObject postGrantedRoleAccounts(String operateAccount,
                                                      GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject getGrantedAccountRoles(String operateAccount,
                                                     GrantedAccountRolesGetRequest grantedAccountRolesGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // Like the other POST overrides, it gives a failed write the same empty result a
            // failed read gets.
            @Override
            public JSONObject postGrantedAccountRoles(String operateAccount,
                                                      GrantedAccountRolesPostRequest grantedAccountRolesPostRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject getGrantedUserscopeRoles(String operateAccount,
                                                       GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // The body argument is dropped; code that must know whether the POST took effect
            // cannot learn it from this return value.
            @Override
            public JSONObject postGrantedUserscopeRoles(String operateAccount,
                                                        GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject getGrantedGroupRoles(String operateAccount,
                                                   GrantedGroupRolesGetRequest grantedGroupRolesGetRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // Last of the nine operateAccount methods; its behaviour matches its GET counterpart
            // exactly.
            @Override
            public JSONObject postGrantedGroupRoles(String operateAccount,
                                                    GrantedGroupRolesPostRequest grantedGroupRolesPostRequest) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // The find overrides take only the request object, which they also ignore.
            @Override
            public JSONObject findGrantedAccountDetail(GrantedAccountDetailRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject findGrantedRoleDetail(GrantedRoleDetailRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            @Override
            public JSONObject findGrantedGroupDetail(GrantedGroupDetailRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

            // Last override; it must stay in step with findGrantedRolegroupDetail's signature on
            // the interface, or this class no longer compiles.
            @Override
            public JSONObject findGrantedRolegroupDetail(GrantedRolegroupDetailRequest request) {
                if (cause != null) {
                    cause.printStackTrace();
                }

                return new JSONObject();
            }

        };

    }

}
