/*
 * Exposes a JSON POST endpoint at /api/v2/init/uniauth/clients/init that creates a Uniauth client
 * during deployment setup. The request body goes to UniauthInitializationService.initClient.
 * UniauthClientInitResponseData.of turns the returned Client into response data, which is then
 * wrapped in a DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.initialization.controller;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.initialization.service.UniauthInitializationService;
import com.mirario.institute.authx.service.bff.initialization.vo.request.UniauthClientInitRequest;
import com.mirario.institute.authx.service.bff.initialization.vo.response.UniauthClientInitResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "部署初始化接口 - Uniauth认证", tags = { "部署初始化接口 - Uniauth认证" })
@RestController
@RequestMapping("/api/v2/init/uniauth")
public class UniauthInitializationController {

    @Autowired
    UniauthInitializationService uniauthInitializationService;

    @RequestMapping(method = RequestMethod.POST, path = "/clients/init", produces = {MediaType.APPLICATION_JSON_VALUE}, consumes = {MediaType.APPLICATION_JSON_VALUE})
    public DefaultApiResponse<UniauthClientInitResponseData> initService(@RequestBody UniauthClientInitRequest uniauthClientInitRequest) {
        // Any exception from client creation propagates out of this handler unchanged, and no
        // response data is produced in that case.
        Client client = uniauthInitializationService.initClient(uniauthClientInitRequest);
        // Unlike the CAS endpoint, the response carries data derived from the created client
        // rather than a fixed message.
        UniauthClientInitResponseData data = UniauthClientInitResponseData.of(client);
        return new DefaultApiResponse<>(data);
    }

}
