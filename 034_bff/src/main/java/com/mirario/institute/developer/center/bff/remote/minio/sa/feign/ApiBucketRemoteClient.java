/*
 * Declares a Spring Cloud OpenFeign client for bucket operations on the server at
 * minio-sa.server.url, under /v1/buckets. Each method sends the caller's Authorization value
 * unchanged as a header and returns the JSON reply parsed into a fastjson JSONObject. Calls use
 * the HTTP client from MinioSaFeignClientConfiguration, and when a call fails
 * ApiBucketRemoteFallbackFactory supplies a replacement implementation whose methods all return
 * null.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.minio.sa.configuration.MinioSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.AnonPolicyRequest;
import com.mirario.institute.developer.center.bff.remote.minio.sa.feign.request.BucketCreateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The method paths below are appended to the resolved base, so create posts to the server URL
 * followed by /v1/buckets/create.
 */
@FeignClient(configuration = MinioSaFeignClientConfiguration.class,
        name="minio-sa-bucket-remote",
        url="${minio-sa.server.url}/v1/buckets",
        fallbackFactory= ApiBucketRemoteFallbackFactory.class
)
public interface ApiBucketRemoteClient {
    /**
     * produces sets the Accept header of the request to application/json.
     */
    @PostMapping(path = "/create", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject create(@RequestHeader("Authorization") String auth,
                                      @RequestBody BucketCreateRequest bucketCreateRequest
    );

    @PostMapping(path = "/anonPolicy", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject saveAnonPolicy(@RequestHeader("Authorization") String auth,
                                          @RequestBody AnonPolicyRequest anonPolicyRequest
    );

    /**
     * With no path of its own, list sends GET to the base /v1/buckets itself.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject list(@RequestHeader("Authorization") String auth
    );

    /**
     * bucketName fills the {bucketName} segment: for example, delete(auth, "photos") sends DELETE
     * to the server URL followed by /v1/buckets/photos.
     */
    @DeleteMapping(path = "/{bucketName}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject delete(@RequestHeader("Authorization") String auth,
                                      @PathVariable("bucketName") String bucketName
    );

    @GetMapping(path = "/anonPolicy/{bucketName}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject loadAnonPolicy(@RequestHeader("Authorization") String auth,
                                          @PathVariable("bucketName") String bucketName
    );
}
