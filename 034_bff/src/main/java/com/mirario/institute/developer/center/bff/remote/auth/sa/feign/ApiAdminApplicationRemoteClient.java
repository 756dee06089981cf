/*
 * Declares the HTTP calls the backend makes to the admin applications endpoint of the
 * user-authz-sa server. Spring Cloud OpenFeign generates the implementation and sends each method
 * to the annotation's base URL plus its own path. Every call returns the reply body as a raw
 * JSONObject and goes through the Apache client from AuthSaFeignClientConfiguration.
 * ApiAdminApplicationRemoteFallbackFactory is named as the source of the replacement client used
 * when a call fails.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.configuration.AuthSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthApplicationUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * user-authz-sa.server.url must be set, because the placeholder has no default value.
 */
@FeignClient(
        configuration = AuthSaFeignClientConfiguration.class,
        name = "user-authz-sa-adminApplication-remote",
        url = "${user-authz-sa.server.url}/v1/admin/applications",
        fallbackFactory = ApiAdminApplicationRemoteFallbackFactory.class
)
public interface ApiAdminApplicationRemoteClient {

    /**
     * Both arguments go out as query parameters. For example, query(1, 20) sends GET
     * base?pageIndex=1&pageSize=20.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    JSONObject query(@RequestParam(name = "pageIndex") int pageIndex, @RequestParam(name = "pageSize") int pageSize);

    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject create(@RequestBody AuthApplicationCreateRequest authApplicationCreateRequest);

    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject get(@PathVariable("id") String id);

    /**
     * Looks up by applicationId, a different key from the record id used by get, update and
     * delete.
     */
    @GetMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject getByApplicationId(@PathVariable("applicationId") String applicationId);

    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject update(@PathVariable("id") String id, @RequestBody AuthApplicationUpdateRequest authApplicationUpdateRequest);

    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject delete(@PathVariable("id") String id);

}
