/*
 * Loads an application and its usage of an ability through the remote development client, and
 * renews that usage. Both loaders return null instead of throwing when the response is null, lacks
 * "code" 0 or "data", or has null data, so callers must check for null. When the checks pass, the
 * data object is mapped onto the entity.
 */
package com.mirario.institute.developer.center.bff.ability.common.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationAbilityUsageRenewRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统应用能力授权相关
 */
@Service
public class AbilityCommonDevApplicationService {

    @Autowired
    private DevApplicationRemoteClient devApplicationRemoteClient;

    public DevApplication loadApplication(String applicationId) {
        JSONObject resp = this.devApplicationRemoteClient.load(applicationId);
        if (resp == null) {
            return null;
        }
        // A response needs code 0 and a data key together. For example, {"code":1,"data":{...}}
        // still returns null even though data is present.
        if (resp.containsKey("code") && resp.getInteger("code") == 0
                && resp.containsKey("data")) {
            JSONObject data = resp.getJSONObject("data");
            if (data == null) {
                return null;
            }
            return data.toJavaObject(DevApplication.class);
        }
        return null;
    }

    public DevApplicationAbilityUsage loadApplicationAbilityUsage(String applicationId, String abilityId) {
        // --- load
        JSONObject resp = this.devApplicationRemoteClient.loadAbilityUsage(applicationId, abilityId, false);
        if (resp == null) {
            return null;
        }
        // This uses the same envelope check as loadApplication, applied here to the ability-usage
        // response.
        if (resp.containsKey("code") && resp.getInteger("code") == 0
                && resp.containsKey("data")) {
            JSONObject data = resp.getJSONObject("data");
            if (data == null) {
                return null;
            }
            return data.toJavaObject(DevApplicationAbilityUsage.class);
        }
        return null;
    }

    public void renewApplicationAbilityUsage(String applicationId,
                                             String abilityId,
                                             Integer status,
                                             JSONObject abilitySettings) {
        // Each field is set only when its argument is non-null. A call with both arguments null
        // still sends a request with neither field set.
        DevApplicationAbilityUsageRenewRequest renewRequest = new DevApplicationAbilityUsageRenewRequest();
        if (status != null) {
            renewRequest.setStatus(status);
        }
        if (abilitySettings != null) {
            renewRequest.setAbilitySettings(abilitySettings);
        }
        // The client's return value is discarded, so this method reports nothing about whether the
        // renewal succeeded.
        this.devApplicationRemoteClient.renewAbilityUsage(applicationId, abilityId, renewRequest);
    }

}
