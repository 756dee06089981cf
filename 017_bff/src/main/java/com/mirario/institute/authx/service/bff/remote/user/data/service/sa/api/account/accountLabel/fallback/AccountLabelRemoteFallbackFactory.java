/*
 * Builds the fallback for the label client. create receives the failure cause and returns an
 * anonymous client in which every method prints the cause's stack trace when it is not null and
 * then returns an empty value of its declared type. Reads and writes alike come back as an empty
 * JSON object or an empty list, so a failed create, update or delete looks like a reply with no
 * fields, and callers that need to detect failure must check for that.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountLabel.fallback;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountLabelModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.LabelAddModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.accountLabel.AccountLabelRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AccountLabelRemoteFallbackFactory implements FallbackFactory<AccountLabelRemoteFeignClient> {

	/**
	 * Hystrix calls this for a failed invocation with the throwable behind it; the null check in
	 * each method keeps a call without a cause from failing with a NullPointerException.
	 */
	@Override
	public AccountLabelRemoteFeignClient create(Throwable cause) {
		return new AccountLabelRemoteFeignClient() {

			@Override
			public JSONObject getAccountLabelPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public List<Map> getAccountLabelList(Map<String, Object> querys) {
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

			// The void export methods have nothing to return, so on failure they only print the
			// cause and the caller gets no signal at all.
			@Override
			public void exportList(Map<String, Object> querys) {
				if (cause != null) {
					cause.printStackTrace();
				}
			}

			@Override
			public void exportListByIds(String idStr, String titleNames) {
				if (cause != null) {
					cause.printStackTrace();
				}
			}

			@Override
			public JSONObject getLabelInfo(String labelId) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject createLabelAndLabelAccount(LabelAddModel labelAddModel) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject updateLabelAndLabelAccount(LabelAddModel labelAddModel) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject update(String id, String[] accountIds) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

			@Override
			public JSONObject updateBatch(AccountLabelModel accountLabelModel) {
				if (cause != null) {
					cause.printStackTrace();
				}
				return new JSONObject();
			}

		};
	}
}
