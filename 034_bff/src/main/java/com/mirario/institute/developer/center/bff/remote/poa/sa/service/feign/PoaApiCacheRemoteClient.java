/*
 * Declarative Feign client for the API cache resource at the configured server URL plus
 * /v1/apiCache. Spring builds the implementation: each method becomes one HTTP call, and the
 * response body comes back as an untyped fastjson JSONObject. When a call fails,
 * PoaApiCacheRemoteFallbackFactory supplies the result instead.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiCache-remote",
    url = "${platform-openapi-sa.server.url}/v1/apiCache", fallbackFactory = PoaApiCacheRemoteFallbackFactory.class)
public interface PoaApiCacheRemoteClient {

  /**
   * Sent as GET .../v1/apiCache/listByApiVersion?serviceId=svc&apiVersion=v1.
   */
  @GetMapping(path = "/listByApiVersion")
  JSONObject listByApiVersion(@RequestParam String serviceId, @RequestParam String apiVersion);

  /**
   * Same query as listByApiVersion with an extra zoneId parameter, for example ...&zoneId=z1.
   */
  @GetMapping(path = "/listByZoneId")
  JSONObject listByZoneId(@RequestParam String serviceId, @RequestParam String apiVersion, @RequestParam String zoneId);

  @GetMapping(path = "/get")
  JSONObject get(@RequestParam String serviceId, @RequestParam String apiVersion, @RequestParam String operationId);

  /**
   * PUT to the base path itself, with the whole PoaApiCache serialized as the JSON body. There are
   * no query parameters.
   */
  @PutMapping(consumes = "application/json")
  JSONObject set(@RequestBody PoaApiCache apiCache);

  /**
   * DELETE to the base path. The entry is identified only by the three query parameters.
   */
  @DeleteMapping
  JSONObject delete(@RequestParam String serviceId, @RequestParam String apiVersion, @RequestParam String operationId);
}
