/*
 * Provides the fallback for UserDataServiceSecurityAccountFeignClient. Both stub methods print the
 * failure cause and return null, which AccountService's null checks turn into a null account or a
 * null info result.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.poa.user.remote.UserDataServiceSecurityAccountFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class UserDataServiceSecurityAccountFallbackFactory implements FallbackFactory<UserDataServiceSecurityAccountFeignClient> {

	@Override
	public UserDataServiceSecurityAccountFeignClient create(Throwable cause) {
		// The anonymous stub captures cause, so each instance reports the failure it was created
		// for.
		return new UserDataServiceSecurityAccountFeignClient() {

			@Override
			public JSONObject loadSecurityAccountsByAccountName(String accountName) {
				if (cause != null) cause.printStackTrace();
				return null;
			}

			@Override
			public JSONObject loadSecurityAccountInfo(String accountName) {
				if (cause != null) cause.printStackTrace();
				return null;
			}
			
		};
	}

}
