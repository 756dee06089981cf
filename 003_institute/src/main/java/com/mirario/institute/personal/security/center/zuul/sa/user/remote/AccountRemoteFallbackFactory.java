/*
 * Supplies the fallback used when an AccountRemoteFeignClient call fails: it prints the cause's
 * stack trace and returns an empty result.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccountRemoteFallbackFactory implements FallbackFactory<AccountRemoteFeignClient> {

	@Override
	public AccountRemoteFeignClient create(Throwable cause) {
		return new AccountRemoteFeignClient() {
			@Override
			public JSONObject findByAccountName(String accountName) {
				if (cause != null) {
					cause.printStackTrace();
				}
				
				// Empty rather than null, so key lookups on it simply find nothing.
				return new JSONObject();
			}
		};
	}

}
