/*
 * Holds an integer status and a fastjson JSONObject of ability settings for an ability renew
 * request, with plain getters and setters.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

// 应用 - 增加或调整能力
public class DevApplicationAbilityUsageRenewRequest implements Serializable {
    private static final long serialVersionUID = -141006508521159864L;

    private Integer status;

    /**
     * Settings are kept as loose JSON, so no key or value shape is enforced here.
     */
    private JSONObject abilitySettings;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    public void setAbilitySettings(JSONObject abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
