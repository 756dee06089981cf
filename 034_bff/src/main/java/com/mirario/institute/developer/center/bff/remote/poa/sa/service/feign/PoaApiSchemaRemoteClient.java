/*
 * Feign client for API schemas under /v1/apiSchema. Both calls POST a JSON array of PoaApi.Key
 * values: one asks the server to refresh the schemas for those keys, the other fetches their
 * latest schemas. Failures are handled by PoaApiSchemaRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiSchema-remote",
    url = "${platform-openapi-sa.server.url}/v1/apiSchema", fallbackFactory = PoaApiSchemaRemoteFallbackFactory.class)
public interface PoaApiSchemaRemoteClient {

  /**
   * POST to /refresh with the keys as a JSON array. The result is whatever JSON the server
   * returns.
   */
  @PostMapping(path = "/refresh", consumes = "application/json")
  JSONObject refresh(@RequestBody List<PoaApi.Key> apiKeys);

  /**
   * POST to /latest with the same key-list body as refresh.
   */
  @PostMapping(path = "/latest", consumes = "application/json")
  JSONObject queryLatest(@RequestBody List<PoaApi.Key> apiKeys);
}
