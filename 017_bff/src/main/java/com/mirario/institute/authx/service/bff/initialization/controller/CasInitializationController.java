/*
 * Exposes a JSON POST endpoint at /api/v2/init/cas/services/init that registers a CAS service
 * during deployment setup. The handler passes the request body to CasInitializationService. Only
 * when that call returns without throwing does it wrap a fixed "ok" message in a
 * DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.initialization.controller;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.initialization.service.CasInitializationService;
import com.mirario.institute.authx.service.bff.initialization.vo.request.CasServiceInitRequest;
import com.mirario.institute.authx.service.bff.initialization.vo.response.CasServiceInitResponseData;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "部署初始化接口 - CAS认证", tags = { "部署初始化接口 - CAS认证" })
@RestController
@RequestMapping("/api/v2/init/cas")
public class CasInitializationController {

    @Autowired
    private CasInitializationService casInitializationService;

    @RequestMapping(method = RequestMethod.POST, path = "/services/init", produces = {MediaType.APPLICATION_JSON_VALUE}, consumes = {MediaType.APPLICATION_JSON_VALUE})
    public DefaultApiResponse<CasServiceInitResponseData> initService(@RequestBody CasServiceInitRequest casServiceInitRequest) {
        // The service reports failure by throwing BaseException. Nothing is caught here, so any
        // error leaves the method before the success data below is built.
        casInitializationService.initService(casServiceInitRequest);
        CasServiceInitResponseData data = new CasServiceInitResponseData();
        // The message is constant, and the created service's details are not echoed back to the
        // caller.
        data.setMessage("ok");
        return new DefaultApiResponse<>(data);
    }

}
