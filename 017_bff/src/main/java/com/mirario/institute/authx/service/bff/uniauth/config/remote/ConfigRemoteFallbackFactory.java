/*
 * Supplies the Feign fallback for the config client. When a remote call fails, both methods return
 * null instead of throwing, and the config services read that null as a failed query or update.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component("uniauthConfigRemoteFallbackFactory")
public class ConfigRemoteFallbackFactory implements FallbackFactory<ConfigRemoteFeignClient> {

	@Override
	public ConfigRemoteFeignClient create(Throwable throwable) {
		// The throwable is never inspected, so every failure cause produces the same client that
		// returns null.
		return new ConfigRemoteFeignClient(){

			@Override
			public JSONObject query(String keys, String authorization) {
				return null;
			}

			@Override
			public JSONObject update(Config.ConfigsRequest configUpdateRequest, String authorization) {
				return null;
			}

		};
	}

}
