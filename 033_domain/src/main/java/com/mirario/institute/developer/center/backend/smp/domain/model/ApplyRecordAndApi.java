/*
 * Model pairing a flow-domain ApplyRecord with the SMP usage request it refers to, built in one
 * call through buildEntity.
 */
package com.mirario.institute.developer.center.backend.smp.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.smp.domain.entity.ApplySmpApiUsage;

/**
 * 申请记录及其SMP接口使用申请
 */
public class ApplyRecordAndApi extends ABaseModel {

    private static final long serialVersionUID = -2160593386011725862L;

    private ApplyRecord applyRecord;

    /**
     * Holds the request row itself, not its per-API detail rows.
     */
    private ApplySmpApiUsage applyApiUsage;

    /**
     * Sets both references as given, without checking that they are non-null or belong together.
     * In the queries, the link is record.applyDataPk equal to the usage id.
     */
    public static ApplyRecordAndApi buildEntity(ApplyRecord applyRecord, ApplySmpApiUsage applyApiUsage) {
        ApplyRecordAndApi applyRecordAndApi = new ApplyRecordAndApi();
        applyRecordAndApi.setApplyRecord(applyRecord);
        applyRecordAndApi.setApplyApiUsage(applyApiUsage);
        return applyRecordAndApi;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplySmpApiUsage getApplyApiUsage() {
        return applyApiUsage;
    }

    public void setApplyApiUsage(final ApplySmpApiUsage applyApiUsage) {
        this.applyApiUsage = applyApiUsage;
    }
}
