/*
 * Declares the Feign client that asks the token server for federated user info. Failures go to
 * TokenFederatedRemoteFallbackFactory, and the HTTP client comes from
 * TokenServerFeignClientConfiguration.
 */
package com.mirario.institute.personal.security.center.bff.remote.token.server.federation;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.token.server.configuration.TokenServerFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.token.server.federation.fallback.TokenFederatedRemoteFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name="token-federated-remote-feign-client",
        url="${token-server.server.url}/federation",
        fallbackFactory = TokenFederatedRemoteFallbackFactory.class,
        configuration = TokenServerFeignClientConfiguration.class
)
public interface TokenFederatedRemoteFeignClient {

    /**
     * Sends GET {token-server.server.url}/federation/federatedUserInfo/forThird. The Java
     * parameter is called federatedCode but travels as the query parameter nonce, so callers must
     * pass the value the server expects under that name.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/federatedUserInfo/forThird"
    )
    public JSONObject federatedUserInfo(@RequestParam(name = "nonce", required = true) String federatedCode
    );

}
