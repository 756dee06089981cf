/*
 * Provides the fallback for PoaApiMetaRemoteClient, whose only method yields null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaApiMetaRemoteFallbackFactory implements FallbackFactory<PoaApiMetaRemoteClient> {

  /**
   * Prints the stack trace when the fallback method is called, not when create runs, then returns
   * null as the listLatest result.
   */
  private JSONObject getError(Throwable throwable) {
    throwable.printStackTrace();
    return null;
  }

  @Override
  public PoaApiMetaRemoteClient create(Throwable throwable) {
    return new PoaApiMetaRemoteClient() {

      @Override
      public JSONObject listLatest(String serviceId, String apiVersion) {
        return getError(throwable);
      }
    };
  }
}
