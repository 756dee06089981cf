/*
 * Creates the fallback for the authentication log client. The returned implementation prints the
 * failure cause, if there is one, and answers list with an empty JSON object so the caller gets a
 * result instead of an exception.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.AuthxLogAuthenticationLogRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AuthxLogAuthenticationLogRemoteFallbackFactory implements FallbackFactory<AuthxLogAuthenticationLogRemoteFeignClient> {
    @Override
    public AuthxLogAuthenticationLogRemoteFeignClient create(Throwable cause) {
        return new AuthxLogAuthenticationLogRemoteFeignClient() {
            @Override
            public JSONObject list(PageApiRequest pageApiRequest) {
                // Guarded because no cause may be supplied; printing goes to standard error, not
                // the logger.
                if (null != cause) {
                    cause.printStackTrace();
                }
                // An empty object carries no keys, so the converted response has nothing filled in
                // from JSON.
                return new JSONObject();
            }
        };
    }
}
