/*
 * Builds the fallback client that Feign's Hystrix support calls when an account request fails.
 * create receives the failure cause and returns an anonymous client. Both of that client's methods
 * print the cause's stack trace and return null instead of a JSON object.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BizUserDataServiceAccountFallbackFactory implements
		FallbackFactory<BizUserDataServiceAccountFeignClient> {

    @Override
    public BizUserDataServiceAccountFeignClient create(final Throwable cause) {
        
        return new BizUserDataServiceAccountFeignClient() {

            @Override
            public JSONObject pageListNew(int pageIndex, int pageSize, String idsStr) {
                // The cause may be absent, so the trace is printed only when one is given. Either
                // way the caller gets null and must check for it.
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

            @Override
            public JSONObject totalCount(String idsStr) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }
        };
    } 
	
}
