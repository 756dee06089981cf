/*
 * Gets one page of personal operation logs from the injected Feign client, logs the reply at debug
 * level and converts it into a typed response. When the call fails, the fallback's empty JSON
 * object passes through unchanged and becomes a response with nothing populated from the server.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.AuthxLogPersonalOperateLogRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.PersonalOperateLogQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthxLogPersonalOperateLogService {
    private static final Logger log = LoggerFactory.getLogger(AuthxLogPersonalOperateLogService.class);

    @Autowired
    private AuthxLogPersonalOperateLogRemoteFeignClient feignClient;

    public PersonalOperateLogQueryResponse getList(PageApiRequest pageApiRequest) {
        // The fallback answers a failed call with an empty object, not null, so the debug log and
        // conversion below still run.
        JSONObject jsonObject = feignClient.list(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        // fastjson fills properties whose names match JSON keys and drops keys that match none.
        return jsonObject.toJavaObject(PersonalOperateLogQueryResponse.class);
    }
}
