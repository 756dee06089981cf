/*
 * Joins an application record with an API version-publish detail in a single ABaseModel, so the
 * pair moves through the code as one object. Each field has a plain getter and setter. Nothing
 * ties the two halves together beyond sitting in the same holder.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

/**
 * 申请记录与版本发布申请表
 *
 */
public class ApplyRecordAndVersionPublish extends ABaseModel {

    private ApplyRecord applyRecord;
    private ApplyApiVersionPublish applyApiVersionPublish;

    /**
     * The parameter named apiVersionPublish is stored in the applyApiVersionPublish field. Both
     * arguments are kept by reference and may be null.
     */
    public static ApplyRecordAndVersionPublish buildEntity(ApplyRecord applyRecord, ApplyApiVersionPublish apiVersionPublish) {
        ApplyRecordAndVersionPublish applyRecordAndVersionPublish = new ApplyRecordAndVersionPublish();
        applyRecordAndVersionPublish.setApplyApiVersionPublish(apiVersionPublish);
        applyRecordAndVersionPublish.setApplyRecord(applyRecord);
        return applyRecordAndVersionPublish;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyApiVersionPublish getApplyApiVersionPublish() {
        return applyApiVersionPublish;
    }

    public void setApplyApiVersionPublish(final ApplyApiVersionPublish applyApiVersionPublish) {
        this.applyApiVersionPublish = applyApiVersionPublish;
    }
}
