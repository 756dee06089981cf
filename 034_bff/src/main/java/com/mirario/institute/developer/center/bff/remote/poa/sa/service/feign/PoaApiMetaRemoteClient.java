/*
 * Feign client for API metadata under the configured server URL plus /v1. It has a single call,
 * which fetches the latest metadata of one service API version. Failures go to
 * PoaApiMetaRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiMeta-remote",
    url = "${platform-openapi-sa.server.url}/v1", fallbackFactory = PoaApiMetaRemoteFallbackFactory.class)
public interface PoaApiMetaRemoteClient {

  /**
   * Both values fill path segments, for example GET
   * .../v1/services/svc/apiVersions/v1/apiMeta/latest.
   */
  @GetMapping("/services/{serviceId}/apiVersions/{apiVersion}/apiMeta/latest")
  JSONObject listLatest(@PathVariable String serviceId, @PathVariable String apiVersion);
}
