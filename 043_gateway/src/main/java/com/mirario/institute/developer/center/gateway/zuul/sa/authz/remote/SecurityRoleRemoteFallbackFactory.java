/*
 * Builds the fallback client used when a role lookup fails. Its one method prints the failure
 * cause, if there is one, and returns an empty JSON object instead of throwing.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authz.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityRoleRemoteFallbackFactory implements FallbackFactory<SecurityRoleRemoteFeignClient> {

	@Override
	public SecurityRoleRemoteFeignClient create(Throwable cause) {
		return new SecurityRoleRemoteFeignClient() {
			@Override
			public JSONObject rolesOfApplicationAccount(String applicationId, String accountId) {
				if (cause != null) {
					cause.printStackTrace();
				}
				
				// Returns an empty object rather than null, so callers can read from it without a
				// null check and simply find no entries.
				return new JSONObject();
			}
		};
	}

}
