/*
 * Plain model, not a JPA entity, pairing an ApplyRecord with its ApplyApiUsage. This lets the two
 * travel together as one object. It extends ABaseModel rather than ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

public class ApplyRecordAndApi extends ABaseModel {

    /**
     * Factory that stores both references as given, without copying them. Either argument may be
     * null and is simply stored as null.
     */
    public static ApplyRecordAndApi buildEntity(ApplyRecord applyRecord,ApplyApiUsage applyApiUsage){
        ApplyRecordAndApi applyRecordAndApi = new ApplyRecordAndApi();

        applyRecordAndApi.setApplyApiUsage(applyApiUsage);
        applyRecordAndApi.setApplyRecord(applyRecord);

        return applyRecordAndApi;
    }

    private ApplyRecord applyRecord;

    private ApplyApiUsage applyApiUsage;

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyApiUsage getApplyApiUsage() {
        return applyApiUsage;
    }

    public void setApplyApiUsage(final ApplyApiUsage applyApiUsage) {
        this.applyApiUsage = applyApiUsage;
    }
}
