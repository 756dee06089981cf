/*
 * Declares the HTTP calls for a user's used IP addresses on cas-server-sa-api; Spring Cloud
 * OpenFeign builds the implementation, with the base URL from cas-server-sa-api.server.url plus
 * /v1/admin/accountUsedIps and client settings from CasServerSaApiFeignClientConfiguration. It
 * mirrors the agent client, and every call returns the raw response as a fastjson JSONObject for
 * callers to parse.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpRemoveRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedIpTrustRequest;

/**
 * cas-server-sa-api 的常用 IP
 */
@FeignClient(
        configuration = { CasServerSaApiFeignClientConfiguration.class },
        name = "cas-server-sa-api-account-used-ip-remote-feign-client",
        url = "${cas-server-sa-api.server.url}/v1/admin/accountUsedIps"
)
public interface AccountUsedIpRemoteFeignClient {

    /** 分页查询（请求对象为请求体） */
    @GetMapping
    JSONObject query(@RequestBody AccountUsedIpQueryRequest request);

    // PUT to /trust, with the trust request object sent as the JSON body.
    @PutMapping(path = "/trust")
    JSONObject trust(@RequestBody AccountUsedIpTrustRequest request);

    // Removal is also a PUT, to /remove, with the request object as body rather than a DELETE.
    @PutMapping(path = "/remove")
    JSONObject remove(@RequestBody AccountUsedIpRemoveRequest request);

}
