/*
 * Creates the fallback used when a group query through the group Feign client fails. The returned
 * client prints the failure cause when one is given and answers every query with null.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BizUserDataServiceGroupFallbackFactory implements
		FallbackFactory<BizUserDataServiceGroupFeignClient> {

    @Override
    public BizUserDataServiceGroupFeignClient create(final Throwable cause) {
        
        return new BizUserDataServiceGroupFeignClient() {

            @Override
            public JSONObject query(int pageIndex, int pageSize, Boolean deleted, String idsStr) {
                if (cause != null) {
                    cause.printStackTrace();
                }
                return null;
            }

        };
    } 
	
}
