/*
 * Supplies the client used when a metrics call fails. It prints the cause's stack trace, then
 * returns a client whose last24h returns null, which the metrics service treats as no update.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaMetricsRemoteFallbackFactory implements FallbackFactory<PoaMetricsRemoteClient> {
    @Override
    public PoaMetricsRemoteClient create(Throwable cause) {
        cause.printStackTrace();
        return new PoaMetricsRemoteClient() {

            @Override
            public JSONObject last24h() {
                return null;
            }

        };
    }
}
