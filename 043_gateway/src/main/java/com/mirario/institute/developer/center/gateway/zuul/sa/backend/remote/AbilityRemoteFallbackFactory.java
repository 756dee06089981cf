/*
 * Fallback for the ability query client. Whatever the cause, query returns null, so callers must
 * treat null as a failed call.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AbilityRemoteFallbackFactory implements FallbackFactory<AbilityRemoteFeiginClient> {

	@Override
	public AbilityRemoteFeiginClient create(Throwable cause) {
		return new AbilityRemoteFeiginClient() {
			@Override
			public JSONObject query(boolean loadAll, int pageIndex, int pageSize) {
				return null;
			}
		};
	}

}
