/*
 * Declares calls for managing services on the remote server. They cover query and count, loading
 * one service by id through either /{id} or /{id}/all, create, update, single and batch removal,
 * and listing all names. They also cover an availability check, a transfer, and lookups of a
 * service against an operator or a developer. Feign builds the implementation from the
 * annotations, and each method returns the parsed response as a fastjson JSONObject. Failures go
 * to the fallback factory named in the annotation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Paths are appended to the configured server url plus /v1/sa/development/devServices. The query
 * method has no path of its own, so it requests that base itself.
 */
@FeignClient(configuration = { DevSaFeignClientConfiguration.class }, name = "dev-sa-dev-service-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devServices", fallbackFactory = DevServiceRemoteFallbackFactory.class)
public interface DevServiceRemoteClient {

    @GetMapping(produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject query(DevServiceQueryRequest queryRequest);
    
    // Takes the same request type as query but targets /queryServiceCount instead of the base
    // path.
    @GetMapping(path = "/queryServiceCount", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryServiceCount(DevServiceQueryRequest queryRequest);
    
    // The id fills the single path segment, so id abc requests .../devServices/abc.
    @GetMapping(path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject load(@PathVariable("id") String id);

    // This differs from load only by the trailing /all segment; for id abc it requests
    // .../devServices/abc/all.
    @GetMapping(path = "/{id}/all", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject loadIncludeDeleted(@PathVariable("id") String id);

    // Marked 201 Created, unlike the other write methods, which are marked 200. The create object
    // is sent as the request body.
    @PostMapping(produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject create(@RequestBody DevServiceCreateRequest createRequest);

    // The id goes into the path while the changes travel in the body, so both must describe the
    // same service.
    @PutMapping(path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject update(@PathVariable("id") String id, @RequestBody DevServiceUpdateRequest updateRequest);

    // Issues DELETE on the same /{id} path that load reads, carrying no body.
    @DeleteMapping(path = "/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject remove(@PathVariable("id") String id);
    
    // Batch removal posts a request body to /batchRemove rather than issuing DELETE for each id as
    // remove does.
    @PostMapping(path = "/batchRemove", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject batchRemove(@RequestBody DevServiceBatchRemoveRequest batchRemoveRequest);
    
    // 获取所有服务名称
    @GetMapping(path = "/query/allName", produces = { MediaType.APPLICATION_JSON_VALUE })
    JSONObject queryServiceAllName();
    
    // Posts the availability request as the body. Like queryServiceAllName, it carries no
    // @ResponseStatus mark.
    @PostMapping(path = "/available", produces = { MediaType.APPLICATION_JSON_VALUE })
    JSONObject available(@RequestBody AvailableRequest availableRequest);
    
    // The transfer request is posted as the body to /transfer and is marked 200.
    @PostMapping(path = "/transfer", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject transfer(@RequestBody DevServiceTransferRequest transferRequest);
    
    // 获取已授权的服务
    @GetMapping(path = "/{serviceId}/operator/{operatorId}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject assignedOperator(@PathVariable("serviceId") String serviceId, @PathVariable("operatorId") String operatorId);
    
    // 获取已授权给开发者的服务
    @GetMapping(path = "/{serviceId}/developer/{developerId}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject assignedDeveloper(@PathVariable("serviceId") String serviceId, @PathVariable("developerId") String developerId);
}
