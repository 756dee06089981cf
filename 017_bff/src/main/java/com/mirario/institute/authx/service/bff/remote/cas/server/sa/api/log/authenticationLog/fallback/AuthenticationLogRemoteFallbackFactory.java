/*
 * Provides the replacement client that Feign's Hystrix support uses when a call through
 * AuthenticationLogRemoteFeignClient fails. On a failure, create receives the error and returns an
 * anonymous implementation of the whole client interface. Every method in that implementation
 * ignores its arguments, prints the captured error's stack trace to standard error when there is
 * one, and returns a new empty JSONObject. Callers therefore get an empty object instead of an
 * exception, and reading any key from it yields null rather than data.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.authenticationLog.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.authenticationLog.AuthenticationLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountNumberQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogLoginMethodGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogNumberGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogTimeGraphTimeQueryRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component and holds no fields, so one shared instance can build fallbacks
 * for any number of failures without them interfering.
 */
@Component
public class AuthenticationLogRemoteFallbackFactory implements
    FallbackFactory<AuthenticationLogRemoteFeignClient> {

  /**
   * Called with the Throwable that made the remote call fail. Each call of create builds a new
   * fallback object that captures its own cause, so the trace it prints belongs to the failure
   * that triggered it.
   */
  @Override
  public AuthenticationLogRemoteFeignClient create(Throwable cause) {
    // Every abstract method of AuthenticationLogRemoteFeignClient must be overridden here. Adding
    // a method to that interface without adding it to this anonymous class stops the factory
    // compiling.
    return new AuthenticationLogRemoteFeignClient() {
      @Override
      public JSONObject findNumberPageByQuery(AuthenticationLogAccountNumberQueryRequest authenticationLogAccountNumberQueryRequest) {
        // The cause is checked for null before printing, so the fallback still returns normally if
        // create was given no error.
        if (cause != null) {
          cause.printStackTrace();
        }
        // A fresh empty object is returned each time rather than a shared one, so a caller that
        // writes into the result cannot change what later fallback calls return.
        return new JSONObject();
      }

      @Override
      public JSONObject findNumberPageByQueryGraphTime(AuthenticationLogNumberGraphTimeQueryRequest authenticationLogNumberGraphTimeQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject findTimePageByQuery(AuthenticationLogAccountTimeQueryRequest authenticationLogAccountTimeQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject findTimePageByQueryGraphTime(AuthenticationLogTimeGraphTimeQueryRequest authenticationLogTimeGraphTimeQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject findLoginMethodPageByQuery(AuthenticationLogAccountLoginMethodQueryRequest authenticationLogAccountLoginMethodQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject findLoginMethodPageByQueryGraphTime(AuthenticationLogLoginMethodGraphTimeQueryRequest authenticationLogLoginMethodGraphTimeQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      // The date-range methods receive beginDate and endDate as raw strings and, like the
      // query-object methods above, discard them. The fallback result is the same whatever range
      // was requested.
      @Override
      public JSONObject countAuthenticationLogPerAccount(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject countAuthenticationLog(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogPerAccount(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogByDate(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogPerAccountByIdentity(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogByIdentity(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject queryAuthenticationLogPerAccount(AuthenticationLogQueryRequest request) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject queryAuthenticationLog(AuthenticationLogQueryRequest request) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject countAuthenticationLogOfPC(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject countAuthenticationLogOfMobile(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogByAuthnType(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject getByQuery(AuthenticationLogQueryRequest authenticationLogQueryRequest) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      // Even a lookup by id returns an empty object, not null, so callers that only null-check the
      // result will not notice the failure.
      @Override
      public JSONObject get(String id) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject countAuthenticationLogOfOnlinePC(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      @Override
      public JSONObject statAuthenticationLogPerAccountOnline(String beginDate, String endDate) {
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }

      // This last override follows the same pattern. Each method repeats the null check and the
      // empty return on its own, so changing the failure behaviour means editing every override.
      @Override
      public JSONObject statAuthenticationLogPerAccountOnlineByIdentity(String beginDate, String endDate){
        if (cause != null) {
          cause.printStackTrace();
        }
        return new JSONObject();
      }
    };
  }
}
