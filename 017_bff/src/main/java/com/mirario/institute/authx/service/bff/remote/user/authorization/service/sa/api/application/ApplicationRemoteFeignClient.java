/*
 * Declares the outbound HTTP calls that read, check, create, update, sync and delete applications
 * on the user authorization service's admin API. Each call returns the response body as a fastjson
 * JSONObject. Spring Cloud OpenFeign builds the implementation at runtime from this interface. The
 * base URL is the user-authorization-service.server.url property plus /v1/admin/applications. The
 * HTTP client and query encoder come from UserAuthzSaApiFeignClientConfiguration, and
 * ApplicationRemoteFallbackFactory answers a failed call with an empty result instead of an
 * exception.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.application;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.application.fallback.ApplicationRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationJudgeSingleBusinessRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * OpenFeign uses the name to tell this client's configuration apart from other clients'; on each
 * method, produces becomes the request's Accept header and consumes its Content-Type header.
 */
@FeignClient(configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "application-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/applications",
        fallbackFactory = ApplicationRemoteFallbackFactory.class)
public interface ApplicationRemoteFeignClient {


    /**
     * GET on the collection root; the request object's fields go out as query parameters.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    query(@SpringQueryMap ApplicationQueryRequest request);
    
    /**
     * Fetches one application by putting the id into the path, so an id of 42 requests
     * .../v1/admin/applications/42.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path="/{id}",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    get(@PathVariable("id") String applicationId);

    /**
     * Sends the request object's fields as query parameters to the fixed /judgeSingleBusiness
     * path, with any map field flattened by the configured encoder.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/judgeSingleBusiness",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject judgeSingleBusiness(@SpringQueryMap ApplicationJudgeSingleBusinessRequest request);

    /**
     * Creates an application by posting the request, serialized as JSON, to the collection root.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            produces =  {MediaType.APPLICATION_JSON_VALUE}	,
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    create(@RequestBody ApplicationCreateRequest request);

    /**
     * The application id goes in the path and the update fields go in the JSON body.
     */
    @RequestMapping(
            method = RequestMethod.PUT,
            path="/{id}",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    update(@PathVariable("id") String applicationId, @RequestBody ApplicationUpdateRequest request);
    
    /**
     * PUT with no request body: only the application id in the path tells the service which
     * application the call acts on.
     */
    @RequestMapping(
            method = RequestMethod.PUT,
            path="/synApp/applicationId/{applicationId}",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE}
    )
    
    JSONObject
    synRole(@PathVariable("applicationId") String applicationId);
    
    /**
     * No body is sent, so only the Accept header is declared.
     */
    @RequestMapping(
            method = RequestMethod.DELETE,
            path="/{id}",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    JSONObject
    delete(@PathVariable("id") String applicationId);
}
