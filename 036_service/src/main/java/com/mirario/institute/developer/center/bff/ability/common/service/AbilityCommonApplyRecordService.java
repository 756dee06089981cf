/*
 * Fetches and updates apply records through the remote apply-record client and turns each JSON
 * response into an ApplyRecord. The get and update methods run the same checks: the response must
 * be non-null and must hold a non-null "data" object. Otherwise the method logs an error and
 * throws AbilityCommonException with code -1. On success the whole response is logged at debug
 * level and "data" is mapped onto the entity.
 */
package com.mirario.institute.developer.center.bff.ability.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.ability.common.exception.AbilityCommonException;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.ApplyRecordRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AbilityCommonApplyRecordService {

    private static final Logger log = LoggerFactory.getLogger(AbilityCommonApplyRecordService.class);

    @Autowired
    private ApplyRecordRemoteClient applyRecordRemoteClient;

    public static final String CLIENT_NAME = "applyRecordRemoteClient";

    public ApplyRecord get(String id) {
        JSONObject result = applyRecordRemoteClient.get(id);

        // A null response is treated as a failed call and raises an exception, so callers never
        // receive null from this method.
        if (null == result) {
            log.error("applyRecordRemoteClient.get() request failed");
            throw new AbilityCommonException().newInstance(-1, "applyRecordRemoteClient.get() request failed");
        }

        // --- check data
        JSONObject data = result.getJSONObject("data");
        // Only the presence of "data" decides success; the response's "code" field is never read.
        // An envelope like {"code":0} with no data still throws.
        if (null == data) {
            log.error("applyRecordRemoteClient.get() data is empty");
            throw new AbilityCommonException().newInstance(-1, "applyRecordRemoteClient.get() data is empty");
        }

        // The guard skips serializing the whole response to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.get() result: {}", JSON.toJSONString(result));
        }

        // fastjson copies matching field names from the data object onto ApplyRecord.
        ApplyRecord object = com.alibaba.fastjson.JSONObject.toJavaObject(data,ApplyRecord.class);
        return object;
    }

    public ApplyRecord update(ApplyRecordUpdateRequest request) {

        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.update() params: {}", JSON.toJSONString(request));
        }

        // The id is read from the request and sent beside the full request body, so the request
        // must not be null.
        JSONObject result = applyRecordRemoteClient.update(request.getId(),request);

        if (null == result) {
            log.error("applyRecordRemoteClient.update() request failed");
            throw new AbilityCommonException().newInstance(-1, "applyRecordRemoteClient.update() request failed");
        }

        // --- check data
        JSONObject data = result.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.update() data is empty");
            throw new AbilityCommonException().newInstance(-1, "applyRecordRemoteClient.update() data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.update() result: {}", JSON.toJSONString(result));
        }

        // The returned record is the one the remote service sends back in the response, not the
        // request that was passed in.
        ApplyRecord object = com.alibaba.fastjson.JSONObject.toJavaObject(data,ApplyRecord.class);

        return object;
    }

}
