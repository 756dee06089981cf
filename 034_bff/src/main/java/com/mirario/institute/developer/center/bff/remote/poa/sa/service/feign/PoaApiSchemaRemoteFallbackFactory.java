/*
 * Provides the fallback for PoaApiSchemaRemoteClient. It prints the failure's stack trace to
 * standard error once per create call, and both the refresh and queryLatest methods then return
 * null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PoaApiSchemaRemoteFallbackFactory implements FallbackFactory<PoaApiSchemaRemoteClient> {

  @Override
  public PoaApiSchemaRemoteClient create(Throwable throwable) {
    throwable.printStackTrace();

    return new PoaApiSchemaRemoteClient() {

      @Override
      public JSONObject refresh(List<PoaApi.Key> apiKeys) {
        return null;
      }

      @Override
      public JSONObject queryLatest(List<PoaApi.Key> apiKeys) {
        return null;
      }

    };
  }
}
