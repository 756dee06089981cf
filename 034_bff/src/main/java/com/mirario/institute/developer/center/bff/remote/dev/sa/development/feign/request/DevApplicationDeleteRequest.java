/*
 * Carries a list of ability ids and a map of per-key JSON settings for an application delete
 * request. It implements IApiRequest and has plain getters and setters.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.List;

public class DevApplicationDeleteRequest implements IApiRequest {
    private static final long serialVersionUID = -4356534564541060015L;
    /**
     * Both fields are package-private and default to null. Nothing checks them for duplicates or
     * for matching keys between the list and the map.
     */
    List<String> abilityIds;
    HashMap<String, JSONObject> abilitySettings;

    public DevApplicationDeleteRequest() {
    }

    public List<String> getAbilityIds() {
        return this.abilityIds;
    }

    public HashMap<String, JSONObject> getAbilitySettings() {
        return this.abilitySettings;
    }

    public void setAbilityIds(final List<String> abilityIds) {
        this.abilityIds = abilityIds;
    }

    public void setAbilitySettings(final HashMap<String, JSONObject> abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
