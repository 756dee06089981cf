/*
 * Declares a Feign client that fetches one page of authentication log records from the remote
 * admin API, filtered by user name and an optional authentication time window. Spring Cloud
 * OpenFeign builds the implementation at runtime. When a call fails, the fallback factory named in
 * the annotation supplies the result.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.log;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.log.fallback.AuthenticationLogRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The URL already ends at the full getByQuery path, so the method mapping below adds only the HTTP
 * verb and no path of its own.
 */
@FeignClient(configuration = {CasServerSaApiFeignClientConfiguration.class},
             name = "authentication-log-remote-feign-client",
             url = "${cas-server-sa-api.server.url}/v1/admin/authenticationLogs/getByQuery",
             fallbackFactory = AuthenticationLogRemoteFallbackFactory.class)
public interface AuthenticationLogRemoteFeignClient {

    // Each argument becomes a query parameter, and the bracketed names such as mapBean[username]
    // match the server's map field for filters. The Java parameter userName is sent under the key
    // username.
    @RequestMapping(method = {RequestMethod.GET})
    public JSONObject query(
            @RequestParam(name = "pageIndex",  required = true) int pageIndex,
            @RequestParam(name = "pageSize",   required = true) int pageSize,
            @RequestParam(name = "mapBean[username]",  required = true) String userName,
            @RequestParam(name = "mapBean[authnTimeBegin]", required = false) String authnTimeBegin,
        @RequestParam(name = "mapBean[authnTimeEnd]", required = false) String authnTimeEnd);

}
