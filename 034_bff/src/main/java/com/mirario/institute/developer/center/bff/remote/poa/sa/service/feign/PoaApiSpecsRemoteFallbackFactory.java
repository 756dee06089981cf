/*
 * Provides the fallback for PoaApiSpecsRemoteClient. It prints the failure's stack trace to
 * standard error when create runs. Every method returns null except upload, which can turn a
 * decoded error into a JSON result for the caller.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.exception.FeighErrorDecodeException;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class PoaApiSpecsRemoteFallbackFactory implements FallbackFactory<PoaApiSpecsRemoteClient> {

  @Override
  public PoaApiSpecsRemoteClient create(Throwable throwable) {
    throwable.printStackTrace();
    return new PoaApiSpecsRemoteClient() {

      @Override
      public JSONObject getByEditVersion(String serviceId, String apiVersion, Long editVersion) {
        return null;
      }

      @Override
      public JSONObject upload(String serviceId, String apiVersion, Boolean checkStyle, Boolean checkCompatibility, Boolean checkCase,
          Boolean dryRun, String oasSpec) {
        // Only for this exception type is the stored response text parsed into a JSONObject and
        // returned, so the caller of upload sees the server's error body instead of null. Any
        // other cause still returns null.
        if (throwable instanceof FeighErrorDecodeException) {
          FeighErrorDecodeException exception = (FeighErrorDecodeException) throwable;
          String response = exception.getResponse();
          JSONObject jsonObject = JSONObject.parseObject(response);
          return jsonObject;
        }
        return null;
      }

      @Override
      public JSONObject getLatest(String serviceId, String apiVersion) {
        return null;
      }

      @Override
      public JSONObject listEditVersions(String serviceId, String apiVersion) {
        return null;
      }

      @Override
      public JSONObject listScopes(String serviceId, String apiVersion, Long editVersion) {
        return null;
      }

    };
  }
}
