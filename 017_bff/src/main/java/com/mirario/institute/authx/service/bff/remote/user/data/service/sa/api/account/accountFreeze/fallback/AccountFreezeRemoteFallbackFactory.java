/*
 * Builds the replacement freeze client that Hystrix uses when a remote call fails. create receives
 * the failure cause and returns an anonymous implementation in which every method prints that
 * cause's stack trace, if there is one, and returns an empty JSON object or an empty list. Callers
 * therefore get an empty result instead of an exception and cannot tell a failure from an empty
 * answer by the return value alone.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountFreeze.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountFreeze.AccountFreezeRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the fallbackFactory reference on the Feign client can be
 * resolved.
 */
@Component
public class AccountFreezeRemoteFallbackFactory implements FallbackFactory<AccountFreezeRemoteFeignClient> {

	@Override
	public AccountFreezeRemoteFeignClient create(Throwable cause) {
		// A new anonymous client is built for each failure, capturing cause so that each method
		// can report it.
		return new AccountFreezeRemoteFeignClient() {

			@Override
			public JSONObject getAccountFreezePage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public List<Map> getAccountFreezeList(Map<String, Object> querys) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return Lists.newArrayList();
			}

			@Override
			public JSONObject findByKey(String id) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject deleteByKey(String id) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject deleteByKeys(String[] ids) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}


		};
	}
}
