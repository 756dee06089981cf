/*
 * Declares an OpenFeign client that posts an IP address recorded for an account to the saveUsedIp
 * endpoint and returns the reply as a fastjson JSONObject.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.AccountUsedIpServiceHystrix;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedIpSaveRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * When the remote call fails and Hystrix support is enabled, AccountUsedIpServiceHystrix answers
 * in its place.
 */
@FeignClient(name = "cas-server-sa-api-AccountUsedIp", url = "${cas-server-sa-api.server.url}", fallback = AccountUsedIpServiceHystrix.class)
public interface AccountUsedIpServiceFeign {

    @RequestMapping(method = RequestMethod.POST, path = "/v1/admin/accountUsedIps/saveUsedIp")
    JSONObject saveUsedIp(@RequestBody AccountUsedIpSaveRequest request);

}
