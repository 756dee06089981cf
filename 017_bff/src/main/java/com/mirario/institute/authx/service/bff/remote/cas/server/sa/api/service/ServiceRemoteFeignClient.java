/*
 * Declares the OpenFeign client for the remote service-management API under /v1/admin/services.
 * The first five operations list, create, update, fetch and delete services on the base path. The
 * rest manage access delegations under the /accessDelegations sub-path. Each call sends and
 * accepts JSON and returns the raw response as a fastjson JSONObject, with no typed mapping.
 * Failed calls go to ServiceRemoteFallbackFactory, which returns empty objects instead of
 * throwing, so an empty result from any method can mean either no data or a failed call.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.fallback.ServiceRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The url comes from the cas-server-sa-api.server.url property when the client is created, and
 * each method's path is appended to it. So get("42") issues GET {url}/v1/admin/services/42, and
 * updateServiceAccessDelegation("7", body) issues PUT {url}/v1/admin/services/accessDelegations/7
 * with body as JSON. Parameters with no annotation, as in query, create and
 * listServiceAccessDelegation, are sent as the request body even on GET. On each method, consumes
 * sets the Content-Type header and produces sets the Accept header.
 */
@FeignClient(
        configuration = {CasServerSaApiFeignClientConfiguration.class},
        name = "service-remote-feign-common",
        url = "${cas-server-sa-api.server.url}/v1/admin/services",
        fallbackFactory = ServiceRemoteFallbackFactory.class
)
public interface ServiceRemoteFeignClient {

    /**
     *
     * 列出全部应用
     *
     */
    @RequestMapping(method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject query(ServiceQueryRequest serviceQueryRequest);

    /**
     *
     * 新建应用
     *
     */
    @RequestMapping(method = RequestMethod.POST, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject create(ServiceCreateRequest serviceCreateRequest);

    /**
     *
     * 保存应用信息
     *
     */
    @RequestMapping(method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject update(@RequestBody ServiceUpdateRequest serviceUpdateRequest);

    /**
     *
     * 获取应用信息
     *
     */
    @RequestMapping(path = "/{id}", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject get(@PathVariable("id") String id);

    /**
     *
     * 删除应用信息
     *
     */
    @RequestMapping(path = "/{id}", method = RequestMethod.DELETE, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject delete(@PathVariable("id") String id);


    /**
     * list-service-access-delegation
     *
     */
    @GetMapping(path = "/accessDelegations", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject listServiceAccessDelegation(ServiceAccessDelegationQueryRequest request);

    /**
     * get-service-access-delegation
     *
     */
    @GetMapping(path = "/accessDelegations/{id}", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject getServiceAccessDelegation(@PathVariable("id") String id);

    /**
     * create-service-access-delegation
     *
     */
    @PostMapping(path = "/accessDelegations", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject createServiceAccessDelegation(@RequestBody ServiceAccessDelegationCreateRequest request);

    /**
     * update-service-access-delegation
     *
     */
    @PutMapping(path = "/accessDelegations/{id}", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject updateServiceAccessDelegation(@PathVariable(value = "id") String id, @RequestBody ServiceAccessDelegationUpdateRequest request);

    /**
     * delete-service-access-delegation
     *
     */
    @DeleteMapping(path = "/accessDelegations/{id}", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    JSONObject deleteServiceAccessDelegation(@PathVariable(value = "id") String id);

}
