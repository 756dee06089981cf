/*
 * Builds the fallback for FederationRemoteFeignClient; on failure it prints the cause and returns
 * an empty JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.federation.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.federation.FederationRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class FederationRemoteFallbackFactory implements FallbackFactory<FederationRemoteFeignClient> {

	@Override
	public FederationRemoteFeignClient create(Throwable cause) {
		
		return new FederationRemoteFeignClient() {

			@Override
			public JSONObject query(String userNo, String federatedType) {
				if(cause != null) {
					cause.printStackTrace();
				}
				
				// Empty rather than null, matching the config fallback.
				return new JSONObject();
			}
			
		};
		
	}

}
