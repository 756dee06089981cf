/*
 * Builds the replacement lookup client used when an account-name query fails: it prints the cause
 * and returns null for every name.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserSecurityRemoteFallbackFactory implements FallbackFactory<UserSecurityRemoteClient> {

    @Override
    public UserSecurityRemoteClient create(Throwable cause) {
        cause.printStackTrace();
        return new UserSecurityRemoteClient() {

            @Override
            public JSONObject queryUserByAccountName(String accountName) {
                // Null is the only failure signal the caller receives.
                return null;
            }
        };
    }

}
