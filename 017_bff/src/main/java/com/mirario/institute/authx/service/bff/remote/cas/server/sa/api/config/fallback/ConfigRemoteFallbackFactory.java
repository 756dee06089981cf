/*
 * Builds the fallback for ConfigRemoteFeignClient; each method prints the stack trace of the
 * failure cause, if any, and returns a new empty JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateBatchRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ConfigUpdateRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ConfigRemoteFallbackFactory implements FallbackFactory<ConfigRemoteFeignClient> {

	@Override
	public ConfigRemoteFeignClient create(Throwable cause) {
		return new ConfigRemoteFeignClient() {

			@Override
			public JSONObject query(ConfigQueryRequest configQueryRequest) {
				// The cause is captured by the anonymous class, so every fallback method reports
				// the same failure that triggered this instance.
				if(cause != null) {
					cause.printStackTrace();
				}
				
				// An empty object instead of null, so callers can read fields without a null check
				// but get no data.
				return new JSONObject();
			}

			@Override
			public JSONObject update(ConfigUpdateRequest configUpdateRequest) {
				if(cause != null) {
					cause.printStackTrace();
				}
				
				return new JSONObject();
			}

			@Override
			public JSONObject updateBatch(ConfigUpdateBatchRequest request) {
				if(cause != null) {
					cause.printStackTrace();
				}
				
				return new JSONObject();
			}
			
			@Override
			public JSONObject get(String id) {
				if(cause != null) {
					cause.printStackTrace();
				}
				
				return new JSONObject();
			}

		};
	}

}
