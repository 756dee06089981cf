/*
 * Pairs one ApplyRecord with the ApplyAbilityUsage it describes so both travel as one serializable
 * value. buildEntity only sets both references, so either may be null and neither object is
 * copied; changes made through the pair show in the originals.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;

public class ApplyRecordAndAbility implements Serializable {

    private static final long serialVersionUID = -8624482188983641963L;

    private ApplyRecord applyRecord;
    private ApplyAbilityUsage applyAbilityUsage;

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyAbilityUsage getApplyAbilityUsage() {
        return applyAbilityUsage;
    }

    public void setApplyAbilityUsage(ApplyAbilityUsage applyAbilityUsage) {
        this.applyAbilityUsage = applyAbilityUsage;
    }

    /**
     * Nothing checks that the record and the usage belong to the same application.
     */
    public static ApplyRecordAndAbility buildEntity(ApplyRecord applyRecord, ApplyAbilityUsage applyAbilityUsage) {
        ApplyRecordAndAbility applyRecordAndAbility = new ApplyRecordAndAbility();
        applyRecordAndAbility.setApplyAbilityUsage(applyAbilityUsage);
        applyRecordAndAbility.setApplyRecord(applyRecord);
        return applyRecordAndAbility;
    }
}
