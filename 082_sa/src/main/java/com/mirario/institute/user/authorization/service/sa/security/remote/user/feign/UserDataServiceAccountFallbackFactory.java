/*
 * Builds the fallback client used when a call through UserDataServiceAccountFeignClient fails.
 * Both methods print the failure's stack trace and return null, so callers must handle a null
 * JSONObject.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDataServiceAccountFallbackFactory implements FallbackFactory<UserDataServiceAccountFeignClient> {
	
	@Override
	public UserDataServiceAccountFeignClient create(Throwable cause) {
		
		return new UserDataServiceAccountFeignClient() {
			
			@Override
			public JSONObject pageListNew(int pageIndex, int pageSize, String ids) {
				// With a null cause nothing is printed, but the method still returns null.
				if (cause != null) {
					cause.printStackTrace();
				}
				return null;
			}
			
			@Override
			public JSONObject totalCount(String ids) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return null;
			}
			
		};
		
	}
	
}
