/*
 * Carries the input for adding an ability usage: a reason and a JSON object of ability settings,
 * stored as given by plain setters with no validation.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v2.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;

public class FrontDevApplicationAbilityUsageSaveRequest implements IApiCreateRequest {

    private static final long serialVersionUID = 680304237939625401L;

    private String addReason;

    /**
     * 兼容旧参数 applyReason
     *
     * @see #addReason
     */
    @Deprecated
    private String applyReason;

    private JSONObject abilitySettings;

    public String getAddReason() {
        return addReason;
    }

    public void setAddReason(String addReason) {
        this.addReason = addReason;
    }

    /**
     * 兼容旧参数 applyReason
     *
     * @see #setAddReason(String)
     */
    @Deprecated
    public void setApplyReason(String applyReason) {
        // Only applyReason is written here and addReason stays as it was, so code that accepts
        // either name has to read both getters.
        this.applyReason = applyReason;
    }

    /**
     * 兼容旧参数 applyReason
     *
     * @see #getAddReason()
     */
    @Deprecated
    public String getApplyReason() {
        // Returns the legacy value alone and never falls back to addReason.
        return applyReason;
    }

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    public void setAbilitySettings(JSONObject abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
