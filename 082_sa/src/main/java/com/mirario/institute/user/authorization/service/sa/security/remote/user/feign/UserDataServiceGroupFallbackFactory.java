/*
 * Builds the fallback client for UserDataServiceGroupFeignClient: query prints the failure's stack
 * trace and returns null, so callers must handle a null result.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDataServiceGroupFallbackFactory implements FallbackFactory<UserDataServiceGroupFeignClient> {
	
	@Override
	public UserDataServiceGroupFeignClient create(Throwable cause) {
		
		return new UserDataServiceGroupFeignClient() {
			
			@Override
			public JSONObject query(int pageIndex, int pageSize, Boolean deleted, String ids) {
				// With a null cause nothing is printed, but null is still returned.
				if (cause != null) {
					cause.printStackTrace();
				}
				return null;
			}
			
		};
		
	}
	
}
