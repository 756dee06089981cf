/*
 * Implements the security strategy Feign client interface as a Spring component. Looking up a
 * strategy by id always returns null, never a strategy.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.SecurityStrategyServiceFeign;

import org.springframework.stereotype.Component;

@Component
public class SecurityStrategyServiceHystrix implements SecurityStrategyServiceFeign {

    @Override
    public JSONObject getSecurityStrategy(String id) {
        return null;
    }
}
