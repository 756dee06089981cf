/*
 * Exposes two admin HTTP endpoints over the parameter service: a GET that looks a parameter up by
 * its code and a PUT that saves a parameter sent in the request body. Both turn the service's
 * Parameter entity into ParameterResponseData and wrap it in DefaultApiDataResponse, so reads and
 * writes return the same envelope. On the read path, bad input and unknown codes raise a
 * ParameterException built through newInstance with code -1 and a message key.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.exception.ParameterException;
import com.mirario.institute.developer.center.bff.administrator.domain.service.AdminParameterService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontParameterRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.ParameterResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，系统参数管理接口", tags = "后台管理接口，系统参数管理接口")
@RestController
@RequestMapping("/api/v1/admin/parameter")
public class AdminParameterAPI {

    private static final Logger log = LoggerFactory.getLogger(AdminParameterAPI.class);

    @Autowired
    private AdminParameterService parameterService;

    @ApiOperation(value = "根据code获取参数内容", notes = "根据code获取参数内容", nickname = "v1SAParameterLoad")
    @GetMapping(path = "/{code}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiDataResponse<ParameterResponseData> get(@PathVariable("code") String code
            ) {

        // A null or empty code is rejected before any service call is made.
        if (code == null || code.isEmpty()) {
            throw new ParameterException().newInstance(-1, "exception.get.id.must.not.empty");
        }


        Parameter parameter = parameterService.getByCode(code);
        // The service signals an unknown code by returning null, and that is turned into an error
        // rather than an empty data object.
        if (parameter == null) {
            throw new ParameterException().newInstance(-1, "exception.get.domain.not.exist");
        }

        ParameterResponseData data = ParameterResponseData.build(parameter);
        return new DefaultApiDataResponse<>(data);
    }


    @ApiOperation(value = "根据code修改参数内容", notes = "根据code修改参数内容", nickname = "v1SAParameterUpdate")
    @PutMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiDataResponse<ParameterResponseData> update(
            @RequestBody FrontParameterRequest parameterRequest) {

        // The body carries a whole Parameter entity, which is passed to the service unchanged.
        Parameter entity = parameterRequest.getEntity();

        Parameter res = parameterService.update(entity);
        // The response is built from the entity the service returns, not from the one the client
        // sent, so any values the service sets appear here.
        ParameterResponseData data = ParameterResponseData.build(res);
        return new DefaultApiDataResponse<>(data);
    }


}
