/*
 * Carries an application record and its scope-usage detail as one ABaseModel value. buildEntity
 * fills both fields in one call, and the getters then return exactly the objects that were passed
 * in.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsage;

/**
 * 申请记录与范围使用申请表
 *
 */
public class ApplyRecordAndScope extends ABaseModel {

    private ApplyRecord applyRecord;
    private ApplyScopeUsage applyScopeUsage;

    /**
     * Both fields are set from the arguments without checks. The record and the scope-usage detail
     * need not refer to each other for this to succeed.
     */
    public static ApplyRecordAndScope buildEntity(ApplyRecord applyRecord, ApplyScopeUsage applyScopeUsage) {
        ApplyRecordAndScope applyRecordAndScope = new ApplyRecordAndScope();
        applyRecordAndScope.setApplyScopeUsage(applyScopeUsage);
        applyRecordAndScope.setApplyRecord(applyRecord);

        return applyRecordAndScope;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyScopeUsage getApplyScopeUsage() {
        return applyScopeUsage;
    }

    public void setApplyScopeUsage(final ApplyScopeUsage applyScopeUsage) {
        this.applyScopeUsage = applyScopeUsage;
    }
}
