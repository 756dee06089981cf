/*
 * Implements the Feign client interface for saving a used IP as a Spring component. Its only
 * method returns null, so callers must handle a missing response.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.AccountUsedIpServiceFeign;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedIpSaveRequest;

import org.springframework.stereotype.Component;

@Component
public class AccountUsedIpServiceHystrix implements AccountUsedIpServiceFeign {

    @Override
    public JSONObject saveUsedIp(AccountUsedIpSaveRequest accountUsedIpSaveRequest) {
        return null;
    }
}
