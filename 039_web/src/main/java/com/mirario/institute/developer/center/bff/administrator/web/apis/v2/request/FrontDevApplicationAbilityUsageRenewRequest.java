/*
 * Carries the input for renewing an ability usage: a free-text reason, an optional secret-refresh
 * flag and a JSON object of ability settings, each stored as given by plain setters with no
 * checks.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;

public class FrontDevApplicationAbilityUsageRenewRequest implements IApiCreateRequest {

    private static final long serialVersionUID = -1247441254215874008L;

    private String renewReason;

    /**
     * Boxed, so it can be null as well as true or false, and unboxing it while unset throws a
     * NullPointerException.
     */
    private Boolean refreshSecret;

    private JSONObject abilitySettings;

    public String getRenewReason() {
        return renewReason;
    }

    public void setRenewReason(String renewReason) {
        this.renewReason = renewReason;
    }

    public Boolean getRefreshSecret() {
        return refreshSecret;
    }

    public void setRefreshSecret(Boolean refreshSecret) {
        this.refreshSecret = refreshSecret;
    }

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    public void setAbilitySettings(JSONObject abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
