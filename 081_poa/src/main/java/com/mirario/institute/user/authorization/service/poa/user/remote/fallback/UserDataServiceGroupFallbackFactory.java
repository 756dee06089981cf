/*
 * Provides the group client's fallback. Each failed query prints the cause passed to create and
 * returns null instead of a result page.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.UserDataServiceGroupFeiginClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDataServiceGroupFallbackFactory implements FallbackFactory<UserDataServiceGroupFeiginClient> {

	@Override
	public UserDataServiceGroupFeiginClient create(Throwable cause) {
		return new UserDataServiceGroupFeiginClient() {

			@Override
			public JSONObject query(boolean loadAll, int pageIndex, int pageSize, Boolean deleted, String type,
					Boolean common, String applicationIds, String ids) {
				// The arguments are ignored, so every failed query gives the same null result.
				if (cause != null) cause.printStackTrace();
				return null;
			}
			
		};
	}

}
