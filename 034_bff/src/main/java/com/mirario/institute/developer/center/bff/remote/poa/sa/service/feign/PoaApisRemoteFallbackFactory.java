/*
 * Provides the Hystrix fallback for PoaApisRemoteClient: on a failed call, create prints the
 * cause's stack trace and returns a client whose list, listLatest, queryLatest and listNewApiMeta
 * all return null regardless of their arguments.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.dto.PoaApiFK;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PoaApisRemoteFallbackFactory implements FallbackFactory<PoaApisRemoteClient> {
    @Override
    public PoaApisRemoteClient create(Throwable throwable) {

        // The stack trace on standard error is the only record of the cause, because the returned
        // stubs carry no error detail.
        throwable.printStackTrace();

        return new PoaApisRemoteClient(){

            @Override
            public JSONObject list(String serviceId, String apiVersion, Long editVersion) {
                return null;
            }

            @Override
            public JSONObject listLatest(String serviceId, String apiVersion) {
                return null;
            }

            @Override
            public JSONObject queryLatest(List<PoaApiFK> apiFKs) {
                return null;
            }

            @Override
            public JSONObject listNewApiMeta(String serviceId, String apiVersion) {
                return null;
            }
        };

    }
}
