/*
 * Adds the current user to each outgoing Feign request as a header: the user held by UserContext
 * is serialised to JSON with fastjson, Base64-encoded from its UTF-8 bytes and set under
 * UserContext.KEY_USER_IN_HTTP_HEADER. When no user is present or encoding fails, the request is
 * sent without the header and only a log line records it.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.common.transmit.user.User;
import com.mirario.institute.developer.center.gateway.common.transmit.user.UserContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feign Client 的请求拦截器，用于将用户从Thread Local中设置到HTTP header中。
 *
 */
public class SimpleUserTransmitRequestInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitRequestInterceptor.class);


    public SimpleUserTransmitRequestInterceptor() {
    }

    @Override
    public void apply(RequestTemplate template) {
        User user = UserContext.getUser();
        if(user != null) {
            try {
                String jsonUser = JSONObject.toJSONString(user);
                // URL-safe Base64 without padding keeps '+', '/', '=' and line breaks out of the
                // value, so the whole JSON fits in one header token.
                String headerValue = Base64.encodeBase64URLSafeString(jsonUser.getBytes("UTF-8"));
                template.header(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
                log.debug("User set to feign header: ok");
            }catch (Exception e) {
                log.warn("User set to feign header: error", e);
            }
        }
    }
}
