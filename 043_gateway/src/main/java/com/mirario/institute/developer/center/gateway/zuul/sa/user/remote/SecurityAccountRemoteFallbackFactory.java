/*
 * Supplies the fallback for SecurityAccountRemoteFeignClient. When a call fails, Hystrix hands the
 * cause to create, and the returned client prints its stack trace and answers
 * loadSecurityAccountInfo with an empty JSONObject instead of throwing.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class SecurityAccountRemoteFallbackFactory implements FallbackFactory<SecurityAccountRemoteFeignClient> {

    @Override
    public SecurityAccountRemoteFeignClient create(Throwable cause) {
        return new SecurityAccountRemoteFeignClient(){
            @Override
            public JSONObject loadSecurityAccountInfo(String accountName) {
                if (null != cause) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
    
}
