/*
 * Spring event for an ability usage going through a flow. It carries the settings JSON and an
 * apply record id on top of the base event's user, application and ability.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 流程场景
 */
public class ApplicationAbilityUsageFlowEvent extends ApplicationAbilityUsageEvent {

    private static final long serialVersionUID = 6067922579370375314L;

    /**
     * The base makes applicationId the source. Both extra values are stored as given, with no
     * checks.
     */
    public ApplicationAbilityUsageFlowEvent(String username, String applicationId, String ability, JSONObject abilitySettings, String applyRecordId) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
        this.applyRecordId = applyRecordId;
    }

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    /**
     * No toString override covers this field, so the inherited string prints the base label and
     * omits it and the settings.
     */
    private final String applyRecordId;

    public String getApplyRecordId() {
        return applyRecordId;
    }

}
