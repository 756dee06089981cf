/*
 * Spring event for disabling an ability usage. It carries the settings JSON next to the shared
 * user, application and ability fields.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 禁用
 */
public class ApplicationAbilityUsageDisableEvent extends ApplicationAbilityUsageEvent {

    private static final long serialVersionUID = -7375040368808354143L;

    /**
     * The base constructor makes applicationId the source. The settings object is held by
     * reference with no null check.
     */
    public ApplicationAbilityUsageDisableEvent(String username, String applicationId, String ability, JSONObject abilitySettings) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    @Override
    public String toString() {
        // The base string comes first, then the settings, so one line shows user, application,
        // ability and settings.
        return "ApplicationAbilityUsageDisableEvent(super=" + super.toString() + ", abilitySettings=" + this.getAbilitySettings() + ")";
    }

}
