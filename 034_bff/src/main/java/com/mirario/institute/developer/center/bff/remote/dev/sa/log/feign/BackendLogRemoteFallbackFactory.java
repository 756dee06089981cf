/*
 * Builds a substitute BackendLogRemoteClient when a remote log call fails, so the failure reaches
 * callers as a null result rather than as an exception.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogInsertRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class BackendLogRemoteFallbackFactory implements FallbackFactory<BackendLogRemoteClient> {

    @Override
    public BackendLogRemoteClient create(Throwable cause) {

        // The cause is only printed to standard error; it is neither rethrown nor passed to a
        // logger.
        cause.printStackTrace();

        // All three methods return null, so every caller must null-check the JSONObject before
        // reading it.
        return new BackendLogRemoteClient(){

            @Override
            public JSONObject query(OperateLogQueryRequest request) { return null; }

            @Override
            public JSONObject load(String id) { return null; }

            @Override
            public JSONObject save(OperateLogInsertRequest request) { return null; }
        };
    }
}
