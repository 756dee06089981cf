/*
 * Declares a Spring Cloud OpenFeign client for user operations under /v1/users on the server at
 * minio-sa.server.url. Each method is a POST whose JSON body is the given request object. The
 * caller's Authorization value is sent unchanged as a header, and the reply is parsed into a
 * fastjson JSONObject. It shares MinioSaFeignClientConfiguration, and so the same client-auth
 * settings, with the bucket client, and failures go to ApiUserRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.minio.sa.configuration.MinioSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.RefreshSecretRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserCreateRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.UserEnableRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(configuration = MinioSaFeignClientConfiguration.class,
        name="minio-sa-user-remote",
        url="${minio-sa.server.url}/v1/users",
        fallbackFactory= ApiUserRemoteFallbackFactory.class
)
public interface ApiUserRemoteClient {

    /**
     * produces sets the Accept header of these calls to application/json.
     */
    @PostMapping(path = "/create", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject create(@RequestHeader("Authorization") String auth,
                      @RequestBody UserCreateRequest userCreateRequest
    );

    @PostMapping(path = "/refreshSecret", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject refreshSecret(@RequestHeader("Authorization") String auth,
                                         @RequestBody RefreshSecretRequest refreshSecretRequest
    );

    /**
     * enable and disable take the same UserEnableRequest type and differ only in their path,
     * /enable or /disable, so the endpoint alone decides the action.
     */
    @PostMapping(path = "/enable", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject enable(@RequestHeader("Authorization") String auth,
                      @RequestBody UserEnableRequest userEnableRequest
    );

    @PostMapping(path = "/disable", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject disable(@RequestHeader("Authorization") String auth,
                       @RequestBody UserEnableRequest userEnableRequest
    );

}
