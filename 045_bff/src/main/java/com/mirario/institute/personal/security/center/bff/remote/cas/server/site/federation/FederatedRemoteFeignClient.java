/*
 * Declares the Feign client that fetches federated user info from the CAS server site. Failed
 * calls go to FederatedRemoteFallbackFactory, and the HTTP client comes from
 * CasServerSiteFeignClientConfiguration.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.site.federation;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.site.configuration.CasServerSiteFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.site.federation.fallback.FederatedRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The url placeholder has no default, so cas-server-site.server.url must be set for it to resolve.
 */
@FeignClient(
        name="federated-remote-feign-client",
        url="${cas-server-site.server.url}/federation",
        fallbackFactory = FederatedRemoteFallbackFactory.class,
        configuration = CasServerSiteFeignClientConfiguration.class
)
public interface FederatedRemoteFeignClient {

    /**
     * Sends GET {server.url}/federation/federatedUserInfo?federatedCode=..., and the response body
     * is decoded into a fastjson JSONObject.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/federatedUserInfo"
    )
    public JSONObject federatedUserInfo(@RequestParam(name = "federatedCode", required = true) String federatedCode
    );

}
