/*
 * Spring event for an ability usage request. It adds the ability settings JSON to the shared user,
 * application and ability fields of the base event.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 开通申请
 */
public class ApplicationAbilityUsageApplyEvent extends ApplicationAbilityUsageEvent {

    private static final long serialVersionUID = 8973341927269964686L;

    /**
     * The base sets applicationId as the event source. The settings object is kept by reference,
     * so later changes the caller makes to it show through the event.
     */
    public ApplicationAbilityUsageApplyEvent(String username, String applicationId, String ability, JSONObject abilitySettings) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    @Override
    public String toString() {
        // The super part is the base class's own string, so the output nests the three shared
        // fields before the settings.
        return "ApplicationAbilityUsageApplyEvent(super=" + super.toString() + ", abilitySettings=" + this.getAbilitySettings() + ")";
    }
}
