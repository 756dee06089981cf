/*
 * Declares a Feign client that asks the log server for one page of admin operation log records and
 * returns the reply as an untyped JSON object. The base address is the authx-log.server.url
 * property with a fixed path appended. When a call fails, the fallback factory named here supplies
 * an empty result.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.configuration.AuthxLogApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.fallback.AuthxLogAdminOperateLogRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "admin-operate-log-remote-feign-common",
        url = "${authx-log.server.url}/api/v2/log/admin_operate_log",
        configuration = {AuthxLogApiFeignClientConfiguration.class},
        fallbackFactory = AuthxLogAdminOperateLogRemoteFallbackFactory.class)
public interface AuthxLogAdminOperateLogRemoteFeignClient {
    // The parameter has no annotation, so OpenFeign encodes the whole request object as the body,
    // with JSON as the declared content type.
    @RequestMapping(method = RequestMethod.GET, path = "/pageList",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject list(PageApiRequest pageApiRequest);
}
