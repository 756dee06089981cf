/*
 * Builds the fallback for AccountLockHistoryRemoteFeignClient, ignoring the failure cause; every
 * method returns null, so callers must null-check each result.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.accountlockhistory.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.accountlockhistory.AccountLockHistoryRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AccountLockHistoryQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccountLockHistoryRemoteFallbackFactory implements FallbackFactory<AccountLockHistoryRemoteFeignClient> {

	@Override
	public AccountLockHistoryRemoteFeignClient create(Throwable throwable) {
		return new AccountLockHistoryRemoteFeignClient() {

			@Override
			public JSONObject query(AccountLockHistoryQueryRequest request) {
				// Null rather than an empty object, unlike the config and federation fallbacks, so
				// field access on the result throws.
				return null;
			}

			@Override
			public JSONObject unlock(String id) {
				return null;
			}
			
			@Override
			public JSONObject get(String id) {
				return null;
			}

		};
	}

}
