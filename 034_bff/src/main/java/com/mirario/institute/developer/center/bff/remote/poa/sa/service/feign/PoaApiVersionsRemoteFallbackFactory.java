/*
 * Provides the Hystrix fallback for PoaApiVersionsRemoteClient. When a remote call fails, create
 * is handed the cause, prints its stack trace to standard error, and returns an anonymous client
 * whose six operations all ignore their arguments and return null. Callers of list, get, create,
 * delete, publish and unPublish therefore receive null on failure instead of an exception and must
 * check for it.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaApiVersionsRemoteFallbackFactory implements FallbackFactory<PoaApiVersionsRemoteClient> {
    @Override
    public PoaApiVersionsRemoteClient create(Throwable throwable) {
        throwable.printStackTrace();

        return new PoaApiVersionsRemoteClient() {
            @Override
            public JSONObject list(String serviceId) {
                return null;
            }

            @Override
            public JSONObject get(String serviceId, String apiVersion) {
                return null;
            }

            @Override
            public JSONObject create(String serviceId, String apiVersion) {
                return null;
            }

            @Override
            public JSONObject delete(String serviceId, String apiVersion) {
                return null;
            }

            @Override
            public JSONObject publish(String serviceId, String apiVersion) {
                return null;
            }

            @Override
            public JSONObject unPublish(String serviceId, String apiVersion) {
                return null;
            }
        };
    }
}
