/*
 * Copies the thread's AuthxLog into a header of each outgoing Feign request. The object is written
 * as fastjson JSON, encoded as UTF-8 bytes, and then as URL-safe Base64 without padding. When no
 * AuthxLog is set, the header is still added, with an empty value. When encoding fails, only a
 * warning is logged and the request goes on without the header.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.feign;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLogContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * 将当前请求的 AuthxLog 以 Base64 JSON 放入 Feign 请求头
 */
public class AuthxLogTransmitRequestInterceptor implements RequestInterceptor {

  private static final Logger log = LoggerFactory.getLogger(AuthxLogTransmitRequestInterceptor.class);

  @Override
  public void apply(RequestTemplate template) {
    AuthxLog authxLog = AuthxLogContext.getAuthxLog();
    if (authxLog != null) {
      try {
        String jsonAuthxLog = JSONObject.toJSONString(authxLog);
        log.debug(jsonAuthxLog);
        String headerValue = Base64.encodeBase64URLSafeString(jsonAuthxLog.getBytes("UTF-8"));
        template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, headerValue);
        log.debug("AuthxLog set to feign header: ok");
      } catch (Exception e) {
        log.warn("AuthxLog set to feign header: error", e);
      }
    } else {
      // An empty value is sent rather than leaving the header out, so the receiver always finds
      // the key.
      template.header(AuthxLogContext.KEY_AUTHX_LOG_IN_HTTP_HEADER, "");
    }
  }

}
