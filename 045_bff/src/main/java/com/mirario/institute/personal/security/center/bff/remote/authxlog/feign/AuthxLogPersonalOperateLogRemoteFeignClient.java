/*
 * Declares a Feign client that pulls one page of personal operation log records from the log
 * server as an untyped JSON object. The address is built from the authx-log.server.url property
 * plus a fixed path. If the call fails, the referenced fallback factory produces an empty object
 * in place of the reply.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.configuration.AuthxLogApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback.AuthxLogPersonalOperateLogRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "personal-operate-log-remote-feign-common",
        url = "${authx-log.server.url}/api/v2/log/personal_operate_log",
        configuration = {AuthxLogApiFeignClientConfiguration.class},
        fallbackFactory = AuthxLogPersonalOperateLogRemoteFallbackFactory.class)
public interface AuthxLogPersonalOperateLogRemoteFeignClient {
    // With no annotation on the parameter, OpenFeign serializes the request object into the body,
    // and the JSON media types control the Accept and Content-Type headers.
    @RequestMapping(method = RequestMethod.GET, path = "/pageList",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject list(PageApiRequest pageApiRequest);
}
