/*
 * Builds the fallback for the security-account client. Given the failure cause, it returns a
 * client with two lookups, one by account name and one by account id. Each prints the cause's
 * stack trace when a cause is present and then returns null.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;

@Component
public class BizUserDataServiceSecurityAccountFallbackFactory
		implements FallbackFactory<BizUserDataServiceSecurityAccountFeignClient> {

    @Override
    public BizUserDataServiceSecurityAccountFeignClient create(final Throwable cause) {
        
        return new BizUserDataServiceSecurityAccountFeignClient() {

			@Override
			public JSONObject loadSecurityAccountInfo(String accountName) {
                if (cause != null) {
                    cause.printStackTrace();
                }
				return null;
			}

			// The group-id lookup fails the same way as the account-info lookup, so both callers
			// must handle null.
			@Override
			public JSONObject loadSecurityAccountGroupIdsByAccountId(String accountId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
				return null;
			}

        };
    } 
	
}
