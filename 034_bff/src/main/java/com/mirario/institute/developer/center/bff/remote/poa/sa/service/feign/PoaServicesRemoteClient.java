/*
 * Declares a Feign client for managing services on the remote service, rooted at the configured
 * base URL plus /v1/services. Its methods list, read, create, update and delete services, and read
 * or replace a service's auth method, each returning the raw JSON response as a JSONObject. Calls
 * use PoaSaFeignClientConfiguration, and failures fall back to PoaServicesRemoteFallbackFactory,
 * whose stubs return null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.common.PageQuery;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.PostableAuthMethodCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ServiceUpdateCmd;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "poa-sa-services-remote", url = "${platform-openapi-sa.server.url}/v1/services",
        configuration = PoaSaFeignClientConfiguration.class,
        fallbackFactory = PoaServicesRemoteFallbackFactory.class)
public interface PoaServicesRemoteClient {
    /**
     * PageQuery is bound as a query map, so its fields go out as query parameters rather than a
     * body.
     */
    @GetMapping
    public JSONObject list(@Valid @SpringQueryMap PageQuery pageQuery);

    @GetMapping(path = "/{serviceId}")
    public JSONObject get(@PathVariable("serviceId") String serviceId);

    /**
     * The consumes values mark the request body as JSON. The ServiceCreateCmd is serialized into
     * that body, and no service ID appears in the path.
     */
    @PostMapping(consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    public JSONObject create(@Valid @RequestBody ServiceCreateCmd serviceCreateCmd);

    /**
     * The path names the target service, while the ServiceUpdateCmd in the body carries the new
     * data.
     */
    @PutMapping(path = "/{serviceId}",
            consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    public JSONObject update(@PathVariable("serviceId") String serviceId, @Valid @RequestBody ServiceUpdateCmd cmd);

    @DeleteMapping(path = "/{serviceId}")
    public JSONObject delete(@PathVariable("serviceId") String serviceId);

    @GetMapping(path = "/{serviceId}/authMethod")
    public JSONObject getAuthMethod(@PathVariable("serviceId") String serviceId);

    /**
     * Sends a PUT to the same authMethod path that getAuthMethod reads. The body is a
     * PostableAuthMethodCmd, whose own validate method reports field problems as a list of
     * messages.
     */
    @PutMapping(path = "/{serviceId}/authMethod")
    public JSONObject setAuthMethod(@PathVariable("serviceId") String serviceId
            , @Valid @RequestBody PostableAuthMethodCmd cmd);
}
