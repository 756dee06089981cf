/*
 * Provides the fallback for PoaApiCacheZoneRemoteClient. Each of its four methods returns null
 * whatever the failure was, and the cause passed to create is discarded without logging.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCacheZone;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaApiCacheZoneRemoteFallbackFactory implements FallbackFactory<PoaApiCacheZoneRemoteClient> {

  @Override
  public PoaApiCacheZoneRemoteClient create(Throwable cause) {
    return new PoaApiCacheZoneRemoteClient() {
      @Override
      public JSONObject listByApiVersion(String serviceId, String apiVersion) {
        return null;
      }

      @Override
      public JSONObject get(String serviceId, String apiVersion, String zoneId) {
        return null;
      }

      @Override
      public JSONObject set(PoaApiCacheZone apiCacheZone) {
        return null;
      }

      @Override
      public JSONObject delete(String serviceId, String apiVersion, String zoneId) {
        return null;
      }
    };
  }
}
