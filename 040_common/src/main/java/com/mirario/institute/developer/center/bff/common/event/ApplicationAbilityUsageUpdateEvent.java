/*
 * Spring event for editing an ability usage. It carries the new settings JSON, a reason text and a
 * flag on whether to refresh the secret, along with the base event's user, application and
 * ability.
 */
package com.mirario.institute.developer.center.bff.common.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 编辑
 */
public class ApplicationAbilityUsageUpdateEvent extends ApplicationAbilityUsageEvent {

    private static final long serialVersionUID = -455487950188915006L;

    /**
     * The three extra values are stored as given with no null checks. applicationId becomes the
     * event source through the base constructor.
     */
    public ApplicationAbilityUsageUpdateEvent(String username, String applicationId, String ability 
            , JSONObject abilitySettings, String reason, Boolean refreshSecret) {
        super(username, applicationId, ability);
        this.abilitySettings = abilitySettings;
        this.reason = reason;
        this.refreshSecret = refreshSecret;
    }

    /**
     * There is no getter for this field; it is visible only through toString.
     */
    private final String reason;

    private final JSONObject abilitySettings;

    public JSONObject getAbilitySettings() {
        return abilitySettings;
    }

    /**
     * This is a Boolean object, not a primitive, so it may be null. Unboxing it without a check,
     * as in if (getRefreshSecret()), throws NullPointerException when it is null.
     */
    private final Boolean refreshSecret;

    public Boolean getRefreshSecret() {
        return refreshSecret;
    }

    @Override
    public String toString() {
        // The reason is read from the field directly, while the other values go through getters.
        return "ApplicationAbilityUsageUpdateEvent(super=" + super.toString() + ", reason=" + this.reason + ", abilitySettings=" + this.getAbilitySettings() + ", refreshSecret=" + this.getRefreshSecret() + ")";
    }

}
