/*
 * Supplies the fallback for the authentication log client. Feign passes each failure's cause to
 * create, which returns an anonymous client whose query prints that cause's stack trace. That
 * query then answers with an empty JSON object instead of throwing.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.log.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.log.AuthenticationLogRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AuthenticationLogRemoteFallbackFactory implements FallbackFactory<AuthenticationLogRemoteFeignClient> {

    @Override
    public AuthenticationLogRemoteFeignClient create(Throwable throwable) {
        return new AuthenticationLogRemoteFeignClient() {

            @Override
            public JSONObject query(
                    int pageIndex,
                    int pageSize,
                    String username,
                    String authnTimeBegin,
                    String authnTimeEnd) {

                if (null != throwable) {
                    throwable.printStackTrace();
                }
                // The reply is an empty object rather than null, so callers can read fields from
                // it without a null check and simply find nothing.
                return new JSONObject();
            }
        };
    }
}
