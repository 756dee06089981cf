/*
 * Provides the fallback for PoaApiFieldModRulesRemoteClient. It prints the stack trace of the
 * failure to standard error and returns a client whose two methods both yield null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PoaApiFieldModRulesRemoteFallbackFactory implements FallbackFactory<PoaApiFieldModRulesRemoteClient> {

  @Override
  public PoaApiFieldModRulesRemoteClient create(Throwable throwable) {
    throwable.printStackTrace();

    return new PoaApiFieldModRulesRemoteClient() {

      @Override
      public JSONObject saveApiFieldModRules(List<PoaApiFieldModRules> listApiFieldModRules) {
        return null;
      }

      @Override
      public JSONObject queryApiFieldModRules(List<PoaApi.Key> apiKeys) {
        return null;
      }

    };
  }
}
