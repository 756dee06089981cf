/*
 * Declares a Feign client for the metrics endpoint. Its one call, GET /last24h, returns the raw
 * JSON reply, uses the shared POA SA client and error decoder, and falls back to the metrics
 * fallback factory on failure.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class,
        name = "poa-sa-metrics-remote",
        url = "${platform-openapi-sa.server.url}/v1/metrics",
        fallbackFactory = PoaMetricsRemoteFallbackFactory.class)
public interface PoaMetricsRemoteClient {
    @GetMapping(path = "/last24h", consumes = "application/json")
    JSONObject last24h();
}
