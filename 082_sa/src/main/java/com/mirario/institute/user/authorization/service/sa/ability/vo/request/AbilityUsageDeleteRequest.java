/*
 * Holds the ability settings for a delete request as a map of string keys to arbitrary values, set
 * and read through a plain setter and getter.
 */
package com.mirario.institute.user.authorization.service.sa.ability.vo.request;

import java.io.Serializable;
import java.util.Map;

public class AbilityUsageDeleteRequest implements Serializable {

    /**
     * 默认 UID
     */
    private static final long serialVersionUID = -5194366288859297264L;

    /**
     * Java serialization writes this map with the request, so it only succeeds when the map and
     * every value in it are serializable.
     */
    private Map<String, Object> abilitySettings;

    public AbilityUsageDeleteRequest() {}

    public Map<String, Object> getAbilitySettings() {
        return abilitySettings;
    }

    public void setAbilitySettings(Map<String, Object> abilitySettings) {
        this.abilitySettings = abilitySettings;
    }

}
