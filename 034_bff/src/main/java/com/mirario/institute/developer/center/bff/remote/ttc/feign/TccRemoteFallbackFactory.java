/*
 * Supplies the Hystrix fallback for TtcRemoteClient: on each failed call it prints the cause to
 * standard error and returns a stub whose createKeys gives null.
 */
package com.mirario.institute.developer.center.bff.remote.ttc.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class TccRemoteFallbackFactory implements FallbackFactory<TtcRemoteClient> {

    @Override
    public TtcRemoteClient create(Throwable cause) {
        cause.printStackTrace();
        return new TtcRemoteClient() {
            @Override
            public JSONObject createKeys(String formflowUserName, String name) {
                // Callers get null for any failed or short-circuited call and must check for it.
                return null;
            }
        };

    }
}
