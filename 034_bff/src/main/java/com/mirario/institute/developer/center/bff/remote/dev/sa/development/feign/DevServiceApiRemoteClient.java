/*
 * Declares calls that list a service's APIs, their parameters and their fields from the remote
 * service-API endpoints. Each of the three lists comes in two forms. One is a GET method whose
 * request object carries no parameter annotation. The other is a POST method under the same path
 * plus /post, whose request object is sent as the request body through @RequestBody. Every method
 * returns the parsed response as a fastjson JSONObject, and failures go to the fallback factory
 * named in the annotation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Method paths are appended to the configured server url plus /v1/sa/development/service/apis. For
 * instance, queryApiFieldListByPost posts to .../service/apis/queryApiFieldList/post, and each GET
 * and POST pair shares one request type.
 */
@FeignClient(configuration = { DevSaFeignClientConfiguration.class }, name = "dev-sa-dev-service-api-remote", url = "${developer-center-sa.server.url}/v1/sa/development/service/apis", fallbackFactory = DevServiceApiRemoteFallbackFactory.class)
public interface DevServiceApiRemoteClient {

    //服务API接口
    @GetMapping(path = "/queryApiList",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiList(DevApiQueryRequest queryRequest);

    //服务API参数列表
    @GetMapping(path = "/queryApiParameterList",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiParamsList(DevApiParameterQueryRequest queryRequest);

    //服务API字段列表
    @GetMapping(path = "/queryApiFieldList",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiFieldList(DevApiFieldQueryRequest queryRequest);


    //服务API接口
    @PostMapping(path = "/queryApiList/post",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiListByPost(@RequestBody DevApiQueryRequest queryRequest);

    //服务API参数列表
    @PostMapping(path = "/queryApiParameterList/post",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiParamsListByPost(@RequestBody DevApiParameterQueryRequest queryRequest);

    //服务API字段列表
    @PostMapping(path = "/queryApiFieldList/post",produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApiFieldListByPost(@RequestBody DevApiFieldQueryRequest queryRequest);
}
