/*
 * Before each outgoing Feign request, takes the user held by UserContext, turns it into fastjson
 * JSON, and sends its UTF-8 bytes as URL-safe Base64 in the user header. With no user, the header
 * is set to an empty value.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.User;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {

  private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitRequestInterceptor.class);

  @Override
  public void apply(RequestTemplate template) {
    User user = UserContext.getUser();
    if (user != null) {
      try {
        String jsonUser = JSONObject.toJSONString(user);
        log.debug(jsonUser);
        // URL-safe Base64 without padding keeps '+', '/' and '=' out of the header value.
        String headerValue = Base64.encodeBase64URLSafeString(jsonUser.getBytes("UTF-8"));
        template.header(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
        log.debug("User set to feign header: ok");
      } catch (Exception e) {
        log.warn("User set to feign header: error", e);
      }
    } else {
      template.header(UserContext.KEY_USER_IN_HTTP_HEADER, "");
    }
  }

}
