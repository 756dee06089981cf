/*
 * Replaces ApiAdminGrantedRemoteClient after a failed call. create prints the cause and returns a
 * client whose two methods both ignore their arguments and return null, so callers must null-check
 * results.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.GrantedRoleAccountsPostRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.GrantedRoleGroupsGetRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ApiAdminGrantedRemoteFallbackFactory implements FallbackFactory<ApiAdminGrantedRemoteClient> {

    @Override
    public ApiAdminGrantedRemoteClient create(Throwable throwable) {
        throwable.printStackTrace();
        return new ApiAdminGrantedRemoteClient() {
            @Override
            public JSONObject getGrantedRoleGroups(String operateAccount, GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
                return null;
            }

            @Override
            public JSONObject postGrantedRoleAccounts(String operateAccount, GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {
                return null;
            }
        };
    }

}
