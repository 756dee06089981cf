/*
 * Couples an application record with its create-application detail so they can be passed as one
 * value. Unlike the other pairings here, it implements Serializable directly instead of extending
 * ABaseModel. It therefore inherits nothing from that base and declares its own serial version id.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

import java.io.Serializable;

/**
 * 申请记录实体，创建应用申请表
 *
 */
public class ApplyRecordAndApplicationCreate implements Serializable {

    private static final long serialVersionUID = 3990502133108140107L;

    private ApplyRecord applyRecord;
    private ApplyApplicationCreate applyApplicationCreate;

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyApplicationCreate getApplyApplicationCreate() {
        return applyApplicationCreate;
    }

    public void setApplyApplicationCreate(ApplyApplicationCreate applyApplicationCreate) {
        this.applyApplicationCreate = applyApplicationCreate;
    }

    /**
     * Assigns the detail first and then the record, with no validation. Passing null yields a
     * holder whose matching getter returns null.
     */
    public static ApplyRecordAndApplicationCreate buildEntity(ApplyRecord applyRecord, ApplyApplicationCreate applyApplicationCreate) {
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = new ApplyRecordAndApplicationCreate();
        applyRecordAndApplicationCreate.setApplyApplicationCreate(applyApplicationCreate);
        applyRecordAndApplicationCreate.setApplyRecord(applyRecord);

        return applyRecordAndApplicationCreate;
    }
}
