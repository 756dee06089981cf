/*
 * Bundles an application record with its account-expiration detail into a single model derived
 * from ABaseModel. Callers build it through buildEntity and then read each half with its getter.
 * The two parts are stored side by side, and nothing here ties one to the other.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

/**
 * 申请记录与账号过期申请表
 *
 */
public class ApplyRecordAndAccountExpiration extends ABaseModel {

    private ApplyRecord applyRecord;
    private ApplyAccountExpiration applyAccountExpiration;

    /**
     * Sets the expiration detail first and the record second. The order does not matter, because
     * the setters only assign fields, and nulls are accepted.
     */
    public static ApplyRecordAndAccountExpiration buildEntity(ApplyRecord applyRecord, ApplyAccountExpiration applyAccountExpiration) {
        ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = new ApplyRecordAndAccountExpiration();
        applyRecordAndAccountExpiration.setApplyAccountExpiration(applyAccountExpiration);
        applyRecordAndAccountExpiration.setApplyRecord(applyRecord);

        return applyRecordAndAccountExpiration;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyAccountExpiration getApplyAccountExpiration() {
        return applyAccountExpiration;
    }

    public void setApplyAccountExpiration(final ApplyAccountExpiration applyAccountExpiration) {
        this.applyAccountExpiration = applyAccountExpiration;
    }
}
