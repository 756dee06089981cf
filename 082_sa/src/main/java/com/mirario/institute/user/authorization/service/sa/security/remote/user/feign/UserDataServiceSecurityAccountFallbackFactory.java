/*
 * Builds the fallback client for UserDataServiceSecurityAccountFeignClient: the lookup prints the
 * failure's stack trace and returns null instead of group ids.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;

@Component
public class UserDataServiceSecurityAccountFallbackFactory implements FallbackFactory<UserDataServiceSecurityAccountFeignClient> {
	
	@Override
	public UserDataServiceSecurityAccountFeignClient create(Throwable cause) {
		
		return new UserDataServiceSecurityAccountFeignClient() {
			
			@Override
			public JSONObject loadSecurityAccountGroupIdsByAccountId(String accountId) {
				// With a null cause nothing is printed, but the lookup still returns null.
				if (cause != null) {
					cause.printStackTrace();
				}
				return null;
			}
			
		};
		
	}
	
}
