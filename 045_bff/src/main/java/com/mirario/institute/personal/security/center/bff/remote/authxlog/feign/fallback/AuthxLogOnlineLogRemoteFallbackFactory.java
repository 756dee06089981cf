/*
 * Builds the replacement client used when a Feign call to the online-log endpoint fails. The cause
 * is captured, printed when pageList is called, and an empty result is returned so that no
 * exception reaches the service.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.AuthxLogOnlineLogRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AuthxLogOnlineLogRemoteFallbackFactory implements FallbackFactory<AuthxLogOnlineLogRemoteFeignClient> {

    @Override
    public AuthxLogOnlineLogRemoteFeignClient create(Throwable cause) {

        return new AuthxLogOnlineLogRemoteFeignClient() {

            @Override
            public JSONObject pageList(PageApiRequest request) {
                // The cause is printed to standard error only when it is present.
                if(cause!=null) {
                    cause.printStackTrace();
                }
                // An empty object lets getPageList convert it into a response whose fields are all
                // left at their defaults.
                return new JSONObject();
            }

        };
    }

}
