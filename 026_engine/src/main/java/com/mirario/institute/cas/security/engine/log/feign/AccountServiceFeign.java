/*
 * Declares an OpenFeign HTTP client for account records at the cas-server-sa-api base URL. One
 * call reads an account by username and the other sends an update. Both return the raw JSON reply
 * as a fastjson JSONObject.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.AccountServiceHystrix;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(value = "cas-server-sa-api-AccountService", url = "${cas-server-sa-api.server.url}", fallback = AccountServiceHystrix.class)
public interface AccountServiceFeign {

    /**
     * No typed mapping is applied to the reply, so callers read its fields by key and must handle
     * missing ones.
     */
    @RequestMapping(value = "/v1/admin/accounts/username/{username}", method = RequestMethod.GET)
    JSONObject getAccount(@PathVariable(value = "username") String username);

    @RequestMapping(value = "/v1/admin/accounts", method = RequestMethod.PUT)
    JSONObject updateAccount(@RequestBody AccountUpdateRequest request);

}
