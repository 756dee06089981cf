/*
 * Provides the fallback used when a PoaApiCacheRemoteClient call fails. All five methods return
 * null and the Throwable cause is neither logged nor inspected, so callers get null both for an
 * unreachable server and for an error response.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaApiCacheRemoteFallbackFactory implements FallbackFactory<PoaApiCacheRemoteClient> {

  /**
   * Invoked with the failure that triggered the fallback. A new anonymous client is built for each
   * call of create.
   */
  @Override
  public PoaApiCacheRemoteClient create(Throwable cause) {
    return new PoaApiCacheRemoteClient() {
      @Override
      public JSONObject listByApiVersion(String serviceId, String apiVersion) {
        return null;
      }

      @Override
      public JSONObject listByZoneId(String serviceId, String apiVersion, String zoneId) {
        return null;
      }

      @Override
      public JSONObject get(String serviceId, String apiVersion, String operationId) {
        return null;
      }

      @Override
      public JSONObject set(PoaApiCache apiCache) {
        return null;
      }

      @Override
      public JSONObject delete(String serviceId, String apiVersion, String operationId) {
        return null;
      }
    };
  }
}
