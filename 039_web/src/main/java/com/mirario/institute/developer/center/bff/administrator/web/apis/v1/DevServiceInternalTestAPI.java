/*
 * Provides one admin endpoint that regenerates the internal-test client secret for a single
 * service and API version. It checks both path values, delegates the reset to the internal-test
 * service, and returns the new secret wrapped in a response-data object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceInternalTestService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceInternalTestResetSecretResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，服务内测接口", tags = "后台管理接口，服务内测接口")
@RestController
@RequestMapping(value = "/api/v1/admin/development/devServices")
public class DevServiceInternalTestAPI {

    private static final Logger log = LoggerFactory.getLogger(DevServiceInternalTestAPI.class);

    /**
     * Owns the actual secret reset; this controller only checks its input and wraps the result.
     */
    @Autowired
    private DevServiceInternalTestService devServiceInternalTestService;

    @ApiOperation(value = "刷新内测poa client secret", notes = "刷新内测poa client secret")
    @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/pretest/resetSecret", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceInternalTestResetSecretResponseData> poaClientResetSecret(@PathVariable("serviceId") String serviceId, @PathVariable("apiVersion") String apiVersion) {

        // isEmpty treats both null and "" as missing, but a value made only of spaces passes this
        // check and reaches the service.
        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)) {
            throw new DevServiceException()
                    .newInstance(-1, "params error");
        }

        // The returned string is the newly generated secret, and it is sent to the caller as is.
        String secret = devServiceInternalTestService.resetSecret(serviceId, apiVersion);

        // Because the reset runs on a GET, every request to this URL produces and returns a fresh
        // secret.
        return DefaultApiDataResponse.build(DevServiceInternalTestResetSecretResponseData.of().build(
                secret
        ));
    }
}
