/*
 * Holds an application record together with its account-registration detail, so both can be passed
 * around as one ABaseModel. It can be built through buildEntity, or through the no-argument
 * constructor followed by the two setters.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

/**
 * 申请记录与账号注册申请表
 *
 */
public class ApplyRecordAndAccountRegister extends ABaseModel {

    private ApplyRecord applyRecord;
    private ApplyAccountRegister applyAccountRegister;

    /**
     * Returns a new holder on each call. The arguments are kept by reference, so later changes to
     * either entity show through the getters.
     */
    public static ApplyRecordAndAccountRegister buildEntity(ApplyRecord applyRecord, ApplyAccountRegister applyAccountRegister) {
        ApplyRecordAndAccountRegister applyRecordAndAccountRegister = new ApplyRecordAndAccountRegister();
        applyRecordAndAccountRegister.setApplyAccountRegister(applyAccountRegister);
        applyRecordAndAccountRegister.setApplyRecord(applyRecord);

        return applyRecordAndAccountRegister;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(final ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyAccountRegister getApplyAccountRegister() {
        return applyAccountRegister;
    }

    public void setApplyAccountRegister(final ApplyAccountRegister applyAccountRegister) {
        this.applyAccountRegister = applyAccountRegister;
    }
}
