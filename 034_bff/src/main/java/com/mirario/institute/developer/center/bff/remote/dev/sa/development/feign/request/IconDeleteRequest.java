/*
 * Request body holding a list of ability ids and a map from key to JSON settings; it only stores
 * and returns both fields, with no validation, so either may be null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.HashMap;
import java.util.List;

public class IconDeleteRequest implements IApiRequest {

    private static final long serialVersionUID = -6488373794491970084L;

    List<String> abilityIds;

    /**
     * Declared as HashMap, not Map, so the setter accepts only HashMap instances.
     */
    HashMap<String, JSONObject> abilitySettings;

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
