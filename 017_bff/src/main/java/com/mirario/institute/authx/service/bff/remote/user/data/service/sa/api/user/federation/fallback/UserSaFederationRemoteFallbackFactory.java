/*
 * Builds the fallback for UserSaFederationRemoteFeignClient. When a query call fails, create
 * receives the cause and returns a client whose query prints that stack trace, if there is one,
 * and returns an empty JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federation.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federation.UserSaFederationRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserSaFederationRemoteFallbackFactory implements FallbackFactory<UserSaFederationRemoteFeignClient> {

    @Override
    public UserSaFederationRemoteFeignClient create(Throwable cause) {
        return new UserSaFederationRemoteFeignClient() {
	    		
			@Override
			public JSONObject query(String userNo, String federatedType) {
				if(cause !=null) {
					cause.printStackTrace();
				}
				// Callers therefore get an object with no keys here, never null.
				JSONObject jsonObject = new JSONObject();
				return jsonObject;
			}
    	};
    }
    
}
