/*
 * Declarative Feign client for field authorization rules under /v1/apiFieldAuthz on the configured
 * server. Both calls are POSTs with JSON list bodies: one saves a batch of rules, the other
 * queries rules for a batch of API keys. Failures are routed to
 * PoaApiFieldAuthzRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiFieldAuthz-remote",
    url = "${platform-openapi-sa.server.url}/v1/apiFieldAuthz", fallbackFactory = PoaApiFieldAuthzRemoteFallbackFactory.class)
public interface PoaApiFieldAuthzRemoteClient {

  /**
   * POST to the base path. The whole list is sent as one JSON array, so a batch of rules is saved
   * in a single request.
   */
  @PostMapping(consumes = "application/json")
  JSONObject saveApiFieldAuthz(@RequestBody List<PoaApiFieldAuthz> listApiFieldAuthz);

  /**
   * POST to /query with a JSON array of PoaApi.Key values. POST carries a list body here, which a
   * GET query string would not.
   */
  @PostMapping(path = "/query", consumes = "application/json")
  JSONObject queryApiFieldAuthz(@RequestBody List<PoaApi.Key> apiKeys);
}
