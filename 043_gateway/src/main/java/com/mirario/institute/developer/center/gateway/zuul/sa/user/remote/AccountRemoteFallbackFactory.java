/*
 * Supplies the fallback for calls through AccountRemoteFeignClient. When a call fails, Hystrix
 * passes the failure cause to create, and the returned client answers findByAccountName with an
 * empty JSONObject.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.remote;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccountRemoteFallbackFactory implements FallbackFactory<AccountRemoteFeignClient> {

    @Override
    public AccountRemoteFeignClient create(Throwable cause) {
        return new AccountRemoteFeignClient(){
            @Override
            public JSONObject findByAccountName(String accountName) {
                // The cause may be null, so it is printed to standard error only when present.
                if (null != cause) {
                    cause.printStackTrace();
                }
                return new JSONObject();
            }
        };
    }
    
}
