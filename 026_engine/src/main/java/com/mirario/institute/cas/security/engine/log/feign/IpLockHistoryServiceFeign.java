/*
 * Declares an OpenFeign client that posts an IP lock history record to the cas-server-sa-api base
 * URL and returns the reply as a fastjson JSONObject.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.IpLockHistoryServiceHystrix;
import com.mirario.institute.cas.security.engine.log.vo.request.IpLockHistoryCreateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(value = "cas-server-sa-api-IpLockHistory", url = "${cas-server-sa-api.server.url}", fallback = IpLockHistoryServiceHystrix.class)
public interface IpLockHistoryServiceFeign {

    /**
     * The request object is serialized to JSON as the body. Nothing here checks the reply, so
     * callers must inspect it themselves.
     */
    @RequestMapping(value = "/v1/admin/ipLockHistories", method = RequestMethod.POST)
    JSONObject createIpLockHistory(@RequestBody IpLockHistoryCreateRequest request);

}
