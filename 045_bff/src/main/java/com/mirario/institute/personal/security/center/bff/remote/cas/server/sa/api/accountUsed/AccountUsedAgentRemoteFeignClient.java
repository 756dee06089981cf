/*
 * Declares the HTTP calls for a user's used agents on cas-server-sa-api; Spring Cloud OpenFeign
 * builds the implementation, with the base URL from cas-server-sa-api.server.url plus
 * /v1/admin/accountUsedAgents and client settings from CasServerSaApiFeignClientConfiguration.
 * Every call returns the raw response as a fastjson JSONObject, so callers parse it themselves.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentRemoveRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request.AccountUsedAgentTrustRequest;

/**
 * cas-server-sa-api 的常用设备
 */
@FeignClient(
        configuration = { CasServerSaApiFeignClientConfiguration.class },
        name = "cas-server-sa-api-account-used-agent-remote-feign-client",
        url = "${cas-server-sa-api.server.url}/v1/admin/accountUsedAgents"
)
public interface AccountUsedAgentRemoteFeignClient {

    /** 分页查询（请求对象为请求体） */
    @GetMapping
    JSONObject query(@RequestBody AccountUsedAgentQueryRequest request);

    // PUT to /trust; the body carries the user id, agent id and the trust flag to store.
    @PutMapping(path = "/trust")
    JSONObject trust(@RequestBody AccountUsedAgentTrustRequest request);

    // Removal is sent as a PUT to /remove with the user and agent ids in the body, not as a
    // DELETE.
    @PutMapping(path = "/remove")
    JSONObject remove(@RequestBody AccountUsedAgentRemoveRequest request);

}
