/*
 * Provides the fallback for PoaApiFieldAuthzRemoteClient. It writes the failure's stack trace to
 * standard error, then returns a client whose save and query methods both return null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PoaApiFieldAuthzRemoteFallbackFactory implements FallbackFactory<PoaApiFieldAuthzRemoteClient> {

  @Override
  public PoaApiFieldAuthzRemoteClient create(Throwable throwable) {
    // This runs once per create call, before any fallback method runs. It goes to standard error,
    // not to the application logger.
    throwable.printStackTrace();

    return new PoaApiFieldAuthzRemoteClient() {

      @Override
      public JSONObject saveApiFieldAuthz(List<PoaApiFieldAuthz> listApiFieldAuthz) {
        return null;
      }

      @Override
      public JSONObject queryApiFieldAuthz(List<PoaApi.Key> apiKeys) {
        return null;
      }

    };
  }
}
