/*
 * Supplies the Hystrix fallback for the role lookup client. When a call fails, the fallback prints
 * the cause's stack trace and returns an empty JSONObject instead of throwing.
 */
package com.mirario.institute.personal.security.center.zuul.sa.authz.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;

@Component
public class SecurityRoleRemoteFallbackFactory implements FallbackFactory<SecurityRoleRemoteFeignClient> {

	@Override
	public SecurityRoleRemoteFeignClient create(Throwable cause) {
		return new SecurityRoleRemoteFeignClient() {

			@Override
			public JSONObject rolesOfApplicationAccount(String applicationId, String username) {
				if (cause != null) {
					cause.printStackTrace();
				}
				// Callers get an empty object rather than null, so they must cope with absent role
				// keys.
				return new JSONObject();
			}

		};
	}
}
