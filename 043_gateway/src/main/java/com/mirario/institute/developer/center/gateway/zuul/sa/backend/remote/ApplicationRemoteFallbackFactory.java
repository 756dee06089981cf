/*
 * Fallback for the application list client. list returns null whatever the cause, so callers see
 * null rather than an exception when a call fails.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ApplicationRemoteFallbackFactory implements FallbackFactory<ApplicationRemoteFeiginClient> {

	@Override
	public ApplicationRemoteFeiginClient create(Throwable cause) {
		return new ApplicationRemoteFeiginClient() {
			@Override
			public JSONObject list(boolean loadAll, int pageIndex, int pageSize, String ids) {
				return null;
			}
		};
	}

}
