/*
 * Implements the Feign client interface for saving a used user agent as a Spring component. Its
 * only method returns null, so callers must cope with a missing response.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.AccountUsedAgentServiceFeign;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedAgentSaveRequest;

import org.springframework.stereotype.Component;

@Component
public class AccountUsedAgentServiceHystrix implements AccountUsedAgentServiceFeign {

    @Override
    public JSONObject saveUsedAgent(AccountUsedAgentSaveRequest accountUsedAgentSaveRequest) {
        return null;
    }
}
