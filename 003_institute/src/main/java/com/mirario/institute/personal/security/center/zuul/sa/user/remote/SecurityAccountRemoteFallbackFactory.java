/*
 * Supplies the fallback for SecurityAccountRemoteFeignClient failures, printing the cause's stack
 * trace when there is one.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityAccountRemoteFallbackFactory implements FallbackFactory<SecurityAccountRemoteFeignClient> {

	@Override
	public SecurityAccountRemoteFeignClient create(Throwable cause) {
		return new SecurityAccountRemoteFeignClient() {
			@Override
			public JSONObject loadUserInfoByAccountName(String accountName) {
				if (cause != null) {
					cause.printStackTrace();
				}
				// Null, unlike the account client's empty JSONObject, so callers must check for
				// null before reading the reply.
				return null;
			}
		};
	}

}
