/*
 * Holds the ability settings for a disable request as a map of string keys to arbitrary values,
 * set and read through a plain setter and getter.
 */
package com.mirario.institute.user.authorization.service.sa.ability.vo.request;

import java.io.Serializable;
import java.util.Map;

public class AbilityUsageDisableRequest implements Serializable {

    /**
     * 默认 UID
     */
    private static final long serialVersionUID = -738658344065355405L;

    private Map<String, Object> abilitySettings;

    public AbilityUsageDisableRequest() {}

    public Map<String, Object> getAbilitySettings() {
        return abilitySettings;
    }

    /**
     * Keeps the given reference and does not copy it, so later changes to the caller's map show
     * through the getter; null is accepted and returned as is.
     */
    public void setAbilitySettings(Map<String, Object> abilitySettings) {
        this.abilitySettings = abilitySettings;
    }

}
