/*
 * Declarative Feign client for field modification rules under /v1/apiFieldModRules. It mirrors the
 * field authorization client: a POST that saves a rule list, and a POST to /query that looks up
 * rules by a list of API keys. Failures are handled by PoaApiFieldModRulesRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiFieldModRules-remote",
    url = "${platform-openapi-sa.server.url}/v1/apiFieldModRules", fallbackFactory = PoaApiFieldModRulesRemoteFallbackFactory.class)
public interface PoaApiFieldModRulesRemoteClient {

  /**
   * POST to the base path with the rule list as one JSON array body.
   */
  @PostMapping(consumes = "application/json")
  JSONObject saveApiFieldModRules(@RequestBody List<PoaApiFieldModRules> listApiFieldModRules);

  /**
   * POST to /query with a JSON array of PoaApi.Key values.
   */
  @PostMapping(path = "/query", consumes = "application/json")
  JSONObject queryApiFieldModRules(@RequestBody List<PoaApi.Key> apiKeys);
}
