/*
 * Pairs an application record with its ability-usage detail so that both travel as one model
 * object. The static buildEntity factory fills both fields in one call. The setters stay public,
 * so either half can be replaced later, and neither half is checked for null.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

/**
 * 申请记录与能力使用权限表
 *
 */
public class ApplyRecordAndAbility extends ABaseModel {

    private ApplyRecord applyRecord;
    private ApplyAbilityUsage applyAbilityUsage;

    /**
     * Stores both arguments as given, without copying or checking them. A null argument simply
     * leaves that half null.
     */
    public static ApplyRecordAndAbility buildEntity(ApplyRecord applyRecord, ApplyAbilityUsage applyAbilityUsage) {
        ApplyRecordAndAbility applyRecordAndAbility = new ApplyRecordAndAbility();
        applyRecordAndAbility.setApplyAbilityUsage(applyAbilityUsage);
        applyRecordAndAbility.setApplyRecord(applyRecord);

        return applyRecordAndAbility;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyAbilityUsage getApplyAbilityUsage() {
        return applyAbilityUsage;
    }

    public void setApplyAbilityUsage(final ApplyAbilityUsage applyAbilityUsage) {
        this.applyAbilityUsage = applyAbilityUsage;
    }
}
