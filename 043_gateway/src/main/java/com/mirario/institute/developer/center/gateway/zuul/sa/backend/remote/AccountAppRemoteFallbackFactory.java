/*
 * Fallback for the account lookup client. authAccount ignores the cause and returns null, so to
 * callers a failed call looks like a null response.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccountAppRemoteFallbackFactory implements FallbackFactory<AccountAppRemoteFeignClient> {

	@Override
	public AccountAppRemoteFeignClient create(Throwable cause) {
		return new AccountAppRemoteFeignClient() {
			@Override
			public JSONObject authAccount(String userName) {
				return null;
			}
		};
	}

}
