/*
 * Fetches every configuration entry whose key starts with casServer. from the remote config
 * service. The whole JSON reply, including its status fields, is mapped onto a
 * ConfigQueryResponse.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config.ConfigRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.vo.response.config.ConfigQueryResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CasSaConfigService {

    private static final Logger log = LoggerFactory.getLogger(CasSaConfigService.class);
    
    @Autowired
    private ConfigRemoteFeignClient configRemote;

    public ConfigQueryResponse query() {

        JSONObject jsonObject = configRemote.query("casServer.");

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // No acknowledgement check happens here, so the caller receives the full reply and must
        // inspect its status itself.
        return jsonObject.toJavaObject(ConfigQueryResponse.class);
    }
}
