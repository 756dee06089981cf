/*
 * Declares the Feign client for remote parameter records, under the base URL from
 * developer-center-sa.server.url plus /v1/sa/parameter. DevSaFeignClientConfiguration is applied,
 * and ParameterRemoteFallbackFactory supplies replacement behaviour when a call fails. Parameters
 * are read by code, and created or updated by sending a ParameterRequest as JSON. Every method
 * returns the response body as a fastjson JSONObject.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.feign.request.ParameterRequest;

import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Update and create share the base path and differ only by HTTP method, PUT versus POST. Update
 * has no path variable, so the code it changes travels inside the request body, while
 * getByCode("x") sends a GET to the base URL plus /x.
 */
@FeignClient(
        configuration = DevSaFeignClientConfiguration.class,
        name = "dev-sa-parameter-remote",
        url = "${developer-center-sa.server.url}/v1/sa/parameter",
        fallbackFactory = ParameterRemoteFallbackFactory.class
)

public interface ParameterRemoteClient {


    /**
     * 根据code获取参数内容
     *
     * @param code code
     * @return JSONObject
     */
    @ApiOperation(value = "根据code获取参数内容", notes = "根据code获取参数内容", nickname = "v1SAParameterLoad")
    @GetMapping(
            path = "/{code}",
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    JSONObject getByCode(@PathVariable(value = "code") String code);

    /**
     * 根据code修改参数内容
     *
     * @param parameterRequest request
     * @return JSONObject
     */
    @ApiOperation(value = "根据code修改参数内容", notes = "根据code修改参数内容", nickname = "v1SAParameterUpdate")
    @PutMapping(
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    JSONObject update(@RequestBody ParameterRequest parameterRequest);


    /**
     * 添加参数
     *
     * @param parameterRequest request
     * @return JSONObject
     */
    @ApiOperation(value = "添加参数", notes = "添加参数", nickname = "v1SAParameterCreate")
    @PostMapping(
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            produces = {MediaType.APPLICATION_JSON_VALUE}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    JSONObject create(@RequestBody ParameterRequest parameterRequest);

}
