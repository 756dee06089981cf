/*
 * Supplies the replacement client used when a dev-account save fails; it prints the cause and
 * answers null.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.UserDevAccountModel;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDevAccountRemoteFallbackFactory implements FallbackFactory<UserDevAccountRemoteClient> {

    @Override
    public UserDevAccountRemoteClient create(Throwable cause) {

        cause.printStackTrace();
        // No error reaches the caller, so a null reply is the only sign that the save did not go
        // through.
        return new UserDevAccountRemoteClient() {

            @Override
            public JSONObject saveOrUpdate(UserDevAccountModel developer) {
                return null;
            }

        };
    }

}
