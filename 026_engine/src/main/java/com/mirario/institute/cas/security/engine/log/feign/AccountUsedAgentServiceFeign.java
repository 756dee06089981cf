/*
 * Declares an OpenFeign client that posts a user agent recorded for an account to the
 * saveUsedAgent endpoint at the cas-server-sa-api base URL and returns the JSON reply.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.AccountUsedAgentServiceHystrix;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedAgentSaveRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The client name must stay distinct from the other clients that share this URL, because Spring
 * registers one client configuration per name.
 */
@FeignClient(name = "cas-server-sa-api-AccountUsedAgent", url = "${cas-server-sa-api.server.url}", fallback = AccountUsedAgentServiceHystrix.class)
public interface AccountUsedAgentServiceFeign {

    @RequestMapping(method = RequestMethod.POST, path = "/v1/admin/accountUsedAgents/saveUsedAgent")
    JSONObject saveUsedAgent(@RequestBody AccountUsedAgentSaveRequest request);

}
