/*
 * Declares a Feign client that fetches one page of authentication log records from the log server
 * and hands back the raw JSON reply. Its URL joins the authx-log.server.url property to a fixed
 * path. A failed call is answered by the named fallback factory, which returns an empty JSON
 * object.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.configuration.AuthxLogApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback.AuthxLogAuthenticationLogRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "authentication-log-remote-feign-common",
        url = "${authx-log.server.url}/api/v2/log/authentication_log",
        configuration = {AuthxLogApiFeignClientConfiguration.class},
        fallbackFactory = AuthxLogAuthenticationLogRemoteFallbackFactory.class)
public interface AuthxLogAuthenticationLogRemoteFeignClient {
    // Because the request object is unannotated, OpenFeign sends it as the body, and the produces
    // and consumes settings set the Accept and Content-Type headers to JSON.
    @RequestMapping(method = RequestMethod.GET, path = "/pageList",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject list(PageApiRequest pageApiRequest);
}
