/*
 * Provides the fallback for the organization client, built for each failure with its cause. Both
 * the tree list and the paged list print the cause's stack trace when one is given and then return
 * null. A failed call therefore yields null from either method.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BizUserDataServiceOrganizationFallbackFactory implements
		FallbackFactory<BizUserDataServiceOrganizationFeignClient> {

    @Override
    public BizUserDataServiceOrganizationFeignClient create(final Throwable cause) {
        
        return new BizUserDataServiceOrganizationFeignClient() {

            @Override
            public JSONArray list(String rootOrganizationId) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }
            
            // pageList fails the same way as list, returning null in place of a page object.
            @Override
            public JSONObject pageList(int pageIndex, int pageSize, String idsStr) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

        };
    } 
	
}
