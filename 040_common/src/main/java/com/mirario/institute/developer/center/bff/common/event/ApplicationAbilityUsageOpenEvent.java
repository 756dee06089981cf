/*
 * Spring event for opening an ability usage. It carries a reason text and the settings JSON in
 * addition to the shared user, application and ability fields.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 开启
 */
public class ApplicationAbilityUsageOpenEvent extends ApplicationAbilityUsageEvent {

    /**
     * This matches the value in ApplicationAbilityUsageAuditSuccessEvent; the value is checked per
     * class, so there is no clash.
     */
    private static final long serialVersionUID = -5359058471145014886L;

    public ApplicationAbilityUsageOpenEvent(String username, String applicationId, String ability, JSONObject abilitySettings, String reason) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
        this.reason = reason;
    }

    /**
     * This field has no getter, so outside code can see it only through toString.
     */
    private final String reason;

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    @Override
    public String toString() {
        // The reason is read straight from the field because no getter exists.
        return "ApplicationAbilityUsageOpenEvent(super=" + super.toString() + ", reason=" + this.reason + ", abilitySettings=" + this.getAbilitySettings() + ")";
    }

}
