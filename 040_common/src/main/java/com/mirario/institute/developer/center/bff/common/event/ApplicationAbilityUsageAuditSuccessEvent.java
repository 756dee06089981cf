/*
 * Spring event for an ability usage audit that passed. Besides the base event's user, application
 * and ability, it carries the settings JSON and the id of the request record that was audited.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 审核通过
 */
public class ApplicationAbilityUsageAuditSuccessEvent extends ApplicationAbilityUsageEvent {

    /**
     * This matches the value in ApplicationAbilityUsageOpenEvent; the value is checked per class,
     * so the two do not clash.
     */
    private static final long serialVersionUID = -5359058471145014886L;

    /**
     * Neither extra field is checked, so a null record id or settings object passes through as
     * given.
     */
    public ApplicationAbilityUsageAuditSuccessEvent(String username, String applicationId, String ability, JSONObject abilitySettings, String applyRecordId) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
        this.applyRecordId = applyRecordId;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    private final String applyRecordId;

    public String getApplyRecordId() {
        return applyRecordId;
    }

    @Override
    public String toString() {
        // Both extra fields go through their getters and print as null when unset.
        return "ApplicationAbilityUsageAuditSuccessEvent(super=" + super.toString() + ", abilitySettings=" + this.getAbilitySettings() + ", applyRecordId=" + this.getApplyRecordId() + ")";
    }
}
