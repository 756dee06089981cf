/*
 * Adapts the remote password-strategy endpoints for this layer. Each method calls the Feign
 * client, logs the raw JSON reply at debug level and converts that reply into the matching
 * response object by field name. Query takes no input, while update forwards its request object
 * unchanged.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.passwordStrategy.PasswordStrategyRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.PasswordStrategyUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.PasswordStrategyQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.PasswordStrategyUpdateResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class PasswordStrategyService {

    @Autowired
    private PasswordStrategyRemoteFeignClient passwordStrategyRemoteFeignClient;

    public PasswordStrategyQueryResponse query() {
        JSONObject result = passwordStrategyRemoteFeignClient.query();
        log.debug(result.toJSONString());
        // The conversion drops reply fields that have no counterpart in the response class, and
        // fields missing from the reply stay at their defaults.
        return result.toJavaObject(PasswordStrategyQueryResponse.class);
    }

    public PasswordStrategyUpdateResponse update(PasswordStrategyUpdateRequest passwordStrategyUpdateRequest) {
        JSONObject result = passwordStrategyRemoteFeignClient.update(passwordStrategyUpdateRequest);
        log.debug(result.toJSONString());
        return result.toJavaObject(PasswordStrategyUpdateResponse.class);
    }

}
