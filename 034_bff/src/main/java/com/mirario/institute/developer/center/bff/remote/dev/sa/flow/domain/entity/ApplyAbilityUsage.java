/*
 * Holds one ability-usage application: the application id, the ability id and the ability
 * settings, the settings kept as a single string rather than a parsed structure. Base fields come
 * from ABaseEntity, and the accessors only store and return values.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

public class ApplyAbilityUsage extends ABaseEntity {

    private static final long serialVersionUID = -5298428541850579061L;

    // 申请的数据
    private String applicationId;
    private String abilityId;
    private String abilitySettings;

    public String getApplicationId() {
        return applicationId;
    }
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
    public String getAbilityId() {
        return abilityId;
    }
    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }
    public String getAbilitySettings() {
        return abilitySettings;
    }
    public void setAbilitySettings(String abilitySettings) {
        this.abilitySettings = abilitySettings;
    }
}
