/*
 * Builds the fallback used when a call through ServiceAccessLogRemoteFeignClient fails. create
 * captures the failure and returns an implementation of the client in which every method prints
 * that failure's stack trace, if there is one, and returns a new empty JSONObject. Callers get an
 * empty object instead of an exception, including from the deprecated methods.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.serviceAccessLog.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.serviceAccessLog.ServiceAccessLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogDetailQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogModelQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ServiceAccessLogRemoteFallbackFactory implements
    FallbackFactory<ServiceAccessLogRemoteFeignClient> {

  /**
   * A separate fallback is created for each failure, so the trace it prints is the one that made
   * that call fail.
   */
  @Override
  public ServiceAccessLogRemoteFeignClient create(Throwable cause) {
    return new ServiceAccessLogRemoteFeignClient() {
      @Override
      public JSONObject findViewsPageByQuery(ServiceAccessLogModelQueryRequest serviceAccessLogModelQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        // The request argument is ignored. Returning a new object on each call keeps a caller that
        // modifies the result from affecting other fallback results.
        return new JSONObject();
      }

      @Override
      public JSONObject findViewsPageByQueryGraphTime(ServiceAccessLogGraphTimeQueryRequest serviceAccessLogGraphTimeQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject findViewsDetailPageByQuery(ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject getTotal(ServiceAccessLogQueryRequest serviceAccessLogQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      // The date range is not echoed back, and an empty object is returned whatever beginDate and
      // endDate were.
      @Override
      public JSONObject countServiceAccessLog(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statServiceAccessLogByService(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      // Here the failure is reported only through the printed trace, so the empty result is the
      // only sign the caller receives.
      @Override
      public JSONObject queryServiceAccessLog(ServiceAccessLogQueryRequest request) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }
    };
  }
}
