/*
 * Declares the HTTP client for the online-log endpoint of the authx log service, and Spring Cloud
 * OpenFeign generates its implementation. The base URL is the authx-log.server.url property
 * followed by the fixed path. When a call fails, the fallback factory supplies a substitute client
 * whose result is an empty JSON object.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.configuration.AuthxLogApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback.AuthxLogOnlineLogRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
        configuration = { AuthxLogApiFeignClientConfiguration.class },
        name = "online-log-remote-feign-common",
        url = "${authx-log.server.url}/api/v2/log/online_log",
        fallbackFactory = AuthxLogOnlineLogRemoteFallbackFactory.class
)
public interface AuthxLogOnlineLogRemoteFeignClient {

    // Returns the raw fastjson JSONObject so the service can choose the target type. The parameter
    // carries no parameter annotation, so Spring's Feign contract encodes it as the request body.
    @RequestMapping(method = RequestMethod.GET, path = "/pageList", produces = "application/json", consumes = "application/json")
    public JSONObject pageList(PageApiRequest request);

}
