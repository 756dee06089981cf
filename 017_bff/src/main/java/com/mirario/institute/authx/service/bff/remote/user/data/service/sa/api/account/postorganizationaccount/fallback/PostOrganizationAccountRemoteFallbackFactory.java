/*
 * Supplies Feign with a substitute post organization account client for failed calls: both of its
 * methods return null instead of a page object, and the failure cause passed to create is not
 * read.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.postorganizationaccount.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.postorganizationaccount.PostOrganizationAccountRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PostOrganizationAccountRemoteFallbackFactory implements FallbackFactory<PostOrganizationAccountRemoteFeignClient> {
	@Override
	public PostOrganizationAccountRemoteFeignClient create(Throwable cause) {
		// A new anonymous client is built on each create call, so callers of either method must be
		// ready for a null result when the remote call fails.
		return new PostOrganizationAccountRemoteFeignClient() {
			@Override
			public JSONObject pageListGroupOrganizationAccounts(int pageIndex, int pageSize, Map<String, Object> querys) {
				return null;
			}

			@Override
			public JSONObject getAccountPosts(int pageIndex, int pageSize, Map<String, Object> querys) {
				return null;
			}
		};
	};
}
