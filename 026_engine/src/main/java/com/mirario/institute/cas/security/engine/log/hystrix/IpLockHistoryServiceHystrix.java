/*
 * Implements the Feign client interface for creating IP lock history as a Spring component. Its
 * only method returns null, so callers must be ready for a null result.
 */
package com.mirario.institute.cas.security.engine.log.hystrix;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.feign.IpLockHistoryServiceFeign;
import com.mirario.institute.cas.security.engine.log.vo.request.IpLockHistoryCreateRequest;

import org.springframework.stereotype.Component;

@Component
public class IpLockHistoryServiceHystrix implements IpLockHistoryServiceFeign {

    @Override
    public JSONObject createIpLockHistory(IpLockHistoryCreateRequest ipLockHistoryCreateRequest) {
        return null;
    }
}
