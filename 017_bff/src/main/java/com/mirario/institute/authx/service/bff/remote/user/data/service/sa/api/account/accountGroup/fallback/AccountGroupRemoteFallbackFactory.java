/*
 * Builds the fallback for the group client. On failure, each method prints the cause's stack trace
 * when one is given. The page call then returns an empty JSON object and the count statistic
 * returns an empty list, so a caller that iterates the result sees zero groups instead of an
 * error.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountGroupState;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountGroup.AccountGroupRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AccountGroupRemoteFallbackFactory implements FallbackFactory<AccountGroupRemoteFeignClient> {

	@Override
	public AccountGroupRemoteFeignClient create(Throwable cause) {
		return new AccountGroupRemoteFeignClient() {
			@Override
			public JSONObject pageListGroupAccounts(Integer pageIndex, Integer pageSize, Map<String, Object> query) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public List<AccountGroupState> statGroupAccountCount(Map<String, Object> querys) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return Lists.newArrayList();
			}
		};
	}
}
