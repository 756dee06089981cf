/*
 * Declarative Feign client for cache zones at the configured server URL plus /v1/apiCacheZones, a
 * plural path unlike the singular /v1/apiCache. It lists, reads, writes and deletes zone entries
 * keyed by service id, API version and zone id. Responses are raw JSONObject, and failures go to
 * PoaApiCacheZoneRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCacheZone;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-apiCacheZone-remote",
    url = "${platform-openapi-sa.server.url}/v1/apiCacheZones", fallbackFactory = PoaApiCacheZoneRemoteFallbackFactory.class)
public interface PoaApiCacheZoneRemoteClient {

  /**
   * Sent as GET .../v1/apiCacheZones/listByApiVersion?serviceId=svc&apiVersion=v1.
   */
  @GetMapping(path = "/listByApiVersion")
  JSONObject listByApiVersion(@RequestParam String serviceId, @RequestParam String apiVersion);

  /**
   * Reads one zone, for example GET .../get?serviceId=svc&apiVersion=v1&zoneId=z1.
   */
  @GetMapping(path = "/get")
  JSONObject get(@RequestParam String serviceId, @RequestParam String apiVersion, @RequestParam String zoneId);

  /**
   * PUT to the base path with the PoaApiCacheZone serialized as the JSON body.
   */
  @PutMapping(consumes = "application/json")
  JSONObject set(@RequestBody PoaApiCacheZone apiCacheZone);

  /**
   * DELETE to the base path, with the zone selected by the three query parameters.
   */
  @DeleteMapping
  JSONObject delete(@RequestParam String serviceId, @RequestParam String apiVersion, @RequestParam String zoneId);
}
