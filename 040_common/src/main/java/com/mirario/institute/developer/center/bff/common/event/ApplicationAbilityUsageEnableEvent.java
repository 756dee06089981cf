/*
 * Spring event for enabling an ability usage. It carries the settings JSON in addition to the
 * shared user, application and ability fields of the base event.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 启用
 */
public class ApplicationAbilityUsageEnableEvent extends ApplicationAbilityUsageEvent {

    /**
     * applicationId is passed up as the event source. abilitySettings is stored by reference and
     * may be null.
     */
    public ApplicationAbilityUsageEnableEvent(String username, String applicationId, String ability, JSONObject abilitySettings) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    @Override
    public String toString() {
        // This combines the base class's three fields with the settings in one string.
        return "ApplicationAbilityUsageEnableEvent(super=" + super.toString() + ", abilitySettings=" + this.getAbilitySettings() + ")";
    }

    private static final long serialVersionUID = -2894639413164334651L;

}
