/*
 * Feign client that fetches export-log records from the user authorization service by id, either
 * as parsed JSON or as the raw download response. When a call fails,
 * ExportLogRemoteFallbackFactory takes over and both methods then return null.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.exportlog;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.exportlog.fallback.ExportLogRemoteFallbackFactory;

import feign.Response;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "export-log-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/exportLogs",
        fallbackFactory = ExportLogRemoteFallbackFactory.class
)
public interface ExportLogRemoteFeignClient {

    /**
     * Expands to GET ${user-authorization-service.server.url}/v1/admin/exportLogs/{id}. The
     * produces value sets the Accept header and consumes sets Content-Type.
     */
    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject get(@PathVariable("id") String id);

    /**
     * Returns the undecoded feign Response so the caller reads the body stream itself, which
     * leaves the caller owning that response and responsible for closing it.
     */
    @GetMapping(path = "/{id}/download", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Response download(@PathVariable("id") String id);
}
