/*
 * Implements the Feign client interface for creating account lock history as a Spring component.
 * Its one method returns null instead of a response, so any caller receiving it must handle null.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.AccountLockHistoryServiceFeign;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountLockHistoryCreateRequest;

import org.springframework.stereotype.Component;

@Component
public class AccountLockHistoryServiceHystrix implements AccountLockHistoryServiceFeign {

    @Override
    public JSONObject createAccountLockHistory(AccountLockHistoryCreateRequest accountLockHistoryCreateRequest) {
        return null;
    }
}
