/*
 * Wraps the remote security-setting service with five calls: query, create, update, load by id,
 * and load by category plus key. Each call forwards its arguments to the Feign client, logs the
 * JSON reply at debug level and converts it into a response class by field name. Only the load by
 * id catches failures, and it turns any exception from the remote call into a null result.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.securitySetting.SecuritySettingRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.SecuritySettingCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.SecuritySettingLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.SecuritySettingQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.SecuritySettingUpdateResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SecuritySettingService {

    @Autowired
    private SecuritySettingRemoteFeignClient securitySettingRemoteFeignClient;

    public SecuritySettingQueryResponse query(SecuritySettingQueryRequest securitySettingQueryRequest) {
        JSONObject result = securitySettingRemoteFeignClient.query(securitySettingQueryRequest);
        log.debug(result.toJSONString());
        // Reply fields are copied onto the response by name, so a reply that carries extra fields
        // still converts.
        return result.toJavaObject(SecuritySettingQueryResponse.class);
    }

    public SecuritySettingCreateResponse create(SecuritySettingCreateRequest securitySettingCreateRequest) {
        JSONObject result = securitySettingRemoteFeignClient.create(securitySettingCreateRequest);
        log.debug(result.toJSONString());
        return result.toJavaObject(SecuritySettingCreateResponse.class);
    }

    public SecuritySettingUpdateResponse update(SecuritySettingUpdateRequest securitySettingUpdateRequest) {
        JSONObject result = securitySettingRemoteFeignClient.update(securitySettingUpdateRequest);
        log.debug(result.toJSONString());
        return result.toJavaObject(SecuritySettingUpdateResponse.class);
    }


    /**
     * Callers must handle a null return, which stands for any exception thrown while fetching the
     * setting, whatever its cause.
     */
    public SecuritySettingLoadResponse get(String id) {
        // On success this empty object is replaced by the remote reply, and on failure the method
        // returns before using it.
        JSONObject result = new JSONObject();
        try {
            result = securitySettingRemoteFeignClient.get(id);
        } catch (Exception qex) {

            return null;
        }
        log.debug(result.toJSONString());
        return result.toJavaObject(SecuritySettingLoadResponse.class);
    }

    /**
     * Both codes go to the remote call as given, with no check here for null or empty values.
     */
    public SecuritySettingLoadResponse loadByCategoryKey(String categoryCode, String configKey) {
        JSONObject result = securitySettingRemoteFeignClient.loadByCategoryKey(categoryCode, configKey);
        log.debug(result.toJSONString());
        return result.toJavaObject(SecuritySettingLoadResponse.class);
    }

}
