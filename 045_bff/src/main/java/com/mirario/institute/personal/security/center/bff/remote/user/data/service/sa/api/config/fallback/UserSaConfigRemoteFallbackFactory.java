/*
 * Supplies the fallback for UserSaConfigRemoteFeignClient. When the category query fails, create
 * receives the cause, and the returned client gives back an empty JSONObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.UserSaConfigRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserSaConfigRemoteFallbackFactory implements FallbackFactory<UserSaConfigRemoteFeignClient> {

    @Override
    public UserSaConfigRemoteFeignClient create(Throwable cause) {
        return new UserSaConfigRemoteFeignClient() {

            // The categoryCode is ignored: every category yields an empty object, and the cause is
            // printed each time when one is present.
            @Override
            public JSONObject query(String categoryCode) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }

}
