/*
 * Provides the fallback for a failed UserDataServiceAccountFeiginClient call. create receives the
 * failure cause and returns a stub whose methods print that cause's stack trace and return null.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.UserDataServiceAccountFeiginClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDataServiceAccountFallbackFactory implements FallbackFactory<UserDataServiceAccountFeiginClient> {

	@Override
	public UserDataServiceAccountFeiginClient create(Throwable cause) {
		return new UserDataServiceAccountFeiginClient() {

			@Override
			public JSONObject findById(String id) {
				// The null check guards against create being handed no cause.
				if (cause != null) cause.printStackTrace();
				return null;
			}

			@Override
			public JSONObject findByAccountName(String accountName) {
				if (cause != null) cause.printStackTrace();
				return null;
			}
			
		};
	}

}
