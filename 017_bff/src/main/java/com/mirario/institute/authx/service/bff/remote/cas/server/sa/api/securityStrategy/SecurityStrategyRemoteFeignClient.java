/*
 * Declares the HTTP client for the security-strategy admin endpoints of the remote API. Spring
 * Cloud OpenFeign builds the implementation at startup. Each call sends JSON to the base URL and
 * returns the parsed response, and failed calls are routed to
 * SecurityStrategyRemoteFallbackFactory.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.securityStrategy;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.securityStrategy.fallback.SecurityStrategyRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
        configuration = {CasServerSaApiFeignClientConfiguration.class},
        name = "security-strategy-remote-feign-common",
        url = "${cas-server-sa-api.server.url}/v1/admin/securityStrategies",
        fallbackFactory = SecurityStrategyRemoteFallbackFactory.class
)
public interface SecurityStrategyRemoteFeignClient {

    // The request object has no annotation, so OpenFeign encodes it as the body of this GET rather
    // than as query parameters.
    @RequestMapping(method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject query(SecurityStrategyQueryRequest securityStrategyQueryRequest);

    // Uses the same base path as query; the update object likewise becomes the JSON body of the
    // PUT.
    @RequestMapping(method = RequestMethod.PUT, produces = {"application/json"}, consumes = {"application/json"})
    JSONObject update(SecurityStrategyUpdateRequest securityStrategyUpdateRequest);

}
