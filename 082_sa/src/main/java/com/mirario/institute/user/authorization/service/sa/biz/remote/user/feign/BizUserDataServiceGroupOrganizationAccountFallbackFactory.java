/*
 * Produces the fallback for the group-organization-account list client. When a list call fails,
 * create gets the cause and returns a client. That client prints the cause's stack trace if the
 * cause is present and then returns a null JSONArray rather than an empty one.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONArray;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BizUserDataServiceGroupOrganizationAccountFallbackFactory
		implements
		FallbackFactory<BizUserDataServiceGroupOrganizationAccountFeignClient> {

    @Override
    public BizUserDataServiceGroupOrganizationAccountFeignClient create(final Throwable cause) {
        
        return new BizUserDataServiceGroupOrganizationAccountFeignClient() {

            @Override
            public JSONArray list(String accountId, String groupIdsStr,
            		Integer groupState) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

        };
    } 
	
}
