/*
 * Declares the Feign client for the remote admin services endpoint and its access-delegation
 * sub-resource. Each method maps to one HTTP call whose JSON reply comes back as a fastjson
 * JSONObject. Services are listed by GET on the base path. Delegation records are listed, read,
 * created, updated and deleted under /accessDelegations, with the record id carried in the path
 * where one is needed. Create and update send their request objects as JSON bodies. When a call
 * fails, ServiceRemoteFallbackFactory supplies a client whose methods return null.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base URL is the cas-server-sa-api.server.url property plus /v1/admin/services, and method
 * paths are appended to it. For example, getServiceAccessDelegation("42") calls
 * .../v1/admin/services/accessDelegations/42. This client shares its configuration class with the
 * authentication log client.
 */
@FeignClient(configuration = {CasServerSaApiFeignClientConfiguration.class},
             name = "service-remote-feign-common",
             url = "${cas-server-sa-api.server.url}/v1/admin/services",
             fallbackFactory = ServiceRemoteFallbackFactory.class)
public interface ServiceRemoteFeignClient {

    // The query object has no parameter annotation, so the Spring MVC contract used by OpenFeign
    // encodes it as the request body, JSON per consumes, even on this GET. Its paging, filter map
    // and load flags all travel that way, and listServiceAccessDelegation below sends its query
    // object the same way.
    @GetMapping(produces = {MediaType.APPLICATION_JSON_VALUE},
                consumes = {MediaType.APPLICATION_JSON_VALUE })
    public JSONObject list(final ServiceQueryRequest request);

    /**
     * 查询应用的委派授权记录
     * @param serviceAccessDelegationQueryRequest
     * @return
     */
    @GetMapping(path = "/accessDelegations",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject listServiceAccessDelegation(final ServiceAccessDelegationQueryRequest serviceAccessDelegationQueryRequest);

    /**
     * 查询应用的委派授权记录
     * @return
     */
    @GetMapping(path = "/accessDelegations/{id}",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject getServiceAccessDelegation(@PathVariable("id") final String id);

    /**
     * 创建应用委派授权记录
     * @param request
     * @return
     */
    @PostMapping(path = "/accessDelegations",
                 consumes = MediaType.APPLICATION_JSON_VALUE,
                 produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject createServiceAccessDelegation(@RequestBody final ServiceAccessDelegationCreateRequest request);

    /**
     * 更新应用委派授权记录
     * @param id
     * @param request
     * @return
     */
    @PutMapping(path = "/accessDelegations/{id}",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject updateServiceAccessDelegation(@PathVariable("id") final String id, @RequestBody final ServiceAccessDelegationUpdateRequest request);

    /**
     * 删除应用委派授权记录
     * @param id
     * @return
     */
    @DeleteMapping(path = "/accessDelegations/{id}",
                   consumes = MediaType.APPLICATION_JSON_VALUE,
                   produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject deleteServiceAccessDelegation(@PathVariable("id") final String id);

}
