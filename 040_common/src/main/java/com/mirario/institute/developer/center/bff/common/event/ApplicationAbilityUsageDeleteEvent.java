/*
 * Spring event for deleting an ability usage. It carries the settings JSON alongside the user,
 * application and ability held by the base event.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 删除
 */
public class ApplicationAbilityUsageDeleteEvent extends ApplicationAbilityUsageEvent {

    private static final long serialVersionUID = 6636662851972845315L;

    /**
     * applicationId becomes the event source through the base constructor. The settings are stored
     * by reference, not copied.
     */
    public ApplicationAbilityUsageDeleteEvent(String username, String applicationId, String ability, JSONObject abilitySettings) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    @Override
    public String toString() {
        // This nests the base class's string, so the output shows all three shared fields and then
        // the settings.
        return "ApplicationAbilityUsageDeleteEvent(super=" + super.toString() + ", abilitySettings=" + this.getAbilitySettings() + ")";
    }
}
