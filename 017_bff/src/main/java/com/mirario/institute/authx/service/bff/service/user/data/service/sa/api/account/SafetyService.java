/*
 * Fetches a user's extra bound information from the remote service by user id and returns it as an
 * untyped Map, or null when the remote replies with nothing.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.safety.SafetyRemoteFeignClient;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户额外信息绑定(Safety)表服务实现类
 *
 */
@Service
public class SafetyService  {
    private static final Logger log = LoggerFactory.getLogger(SafetyService.class);
    @Autowired
    private SafetyRemoteFeignClient safetyRemoteFeignClient;


    public Map getSafety(String userId){
        JSONObject jsonObject=safetyRemoteFeignClient.getSafety(userId);
        if(jsonObject==null){
            return null;
        }
        log.debug(jsonObject.toJSONString());
        // Converting to a raw Map keeps every key of the reply without needing a fixed response
        // type.
        return jsonObject.toJavaObject(Map.class);

    }


}
