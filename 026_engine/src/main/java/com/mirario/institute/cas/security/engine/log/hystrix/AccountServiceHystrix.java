/*
 * Implements the account Feign client interface as a Spring component. Both the lookup by username
 * and the update return null rather than a response, so callers must check for null.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.AccountServiceFeign;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUpdateRequest;

import org.springframework.stereotype.Component;

@Component
public class AccountServiceHystrix implements AccountServiceFeign {

    @Override
    public JSONObject getAccount(String username) {
        return null;
    }

    @Override
    public JSONObject updateAccount(AccountUpdateRequest accountUpdateRequest) {
        return null;
    }
}
