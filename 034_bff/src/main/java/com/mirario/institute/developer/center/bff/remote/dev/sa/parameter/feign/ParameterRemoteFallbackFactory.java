/*
 * Builds the replacement parameter client used when a call fails: it prints the cause's stack
 * trace and returns a client whose three methods each return null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.request.ParameterRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ParameterRemoteFallbackFactory implements FallbackFactory<ParameterRemoteClient> {

	@Override
	public ParameterRemoteClient create(Throwable cause) {
		cause.printStackTrace();
		return new ParameterRemoteClient() {

			@Override
			public JSONObject getByCode(String code) {
				// After a failure, callers get null from all three methods and must check for it
				// before use.
				return null;
			}

			@Override
			public JSONObject update(ParameterRequest parameterRequest) {
				return null;
			}

			@Override
			public JSONObject create(ParameterRequest parameterRequest) {
				return null;
			}
		};
	}
}
