/*
 * Declares an HTTP client, generated by Spring Cloud OpenFeign, that posts an account lock history
 * record to the configured cas-server-sa-api base URL and returns the raw reply.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.AccountLockHistoryServiceHystrix;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountLockHistoryCreateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "cas-server-sa-api-AccountLockHistory", url = "${cas-server-sa-api.server.url}", fallback = AccountLockHistoryServiceHystrix.class)
public interface AccountLockHistoryServiceFeign {

    /**
     * The request object becomes the JSON body, and the reply comes back as a fastjson JSONObject.
     */
    @RequestMapping(value = "/v1/admin/accountLockHistories", method = RequestMethod.POST)
    JSONObject createAccountLockHistory(@RequestBody AccountLockHistoryCreateRequest request);

}
