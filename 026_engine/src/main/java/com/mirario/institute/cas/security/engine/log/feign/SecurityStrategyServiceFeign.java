/*
 * Declares an OpenFeign client that fetches one security strategy by id from the cas-server-sa-api
 * base URL and returns the JSON reply as a fastjson JSONObject.
 */
package com.mirario.institute.cas.security.engine.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.hystrix.SecurityStrategyServiceHystrix;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(value = "cas-server-sa-api-SecurityStrategy", url = "${cas-server-sa-api.server.url}", fallback = SecurityStrategyServiceHystrix.class)
public interface SecurityStrategyServiceFeign {

    /**
     * The id is placed into the path as a string. A failed call goes to
     * SecurityStrategyServiceHystrix when fallbacks are enabled.
     */
    @RequestMapping(value = "/v1/admin/securityStrategies/{id}", method = RequestMethod.GET)
    JSONObject getSecurityStrategy(@PathVariable(value = "id") String id);

}
