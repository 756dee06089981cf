/*
 * Pairs one ApplyRecord with the ApplyAccountExpiration data it carries so both can be passed or
 * serialized as a single value. buildEntity stores the two references as given, without copying or
 * null checks, so later changes to either object show through the pair.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;

public class ApplyRecordAndAccountExpiration implements Serializable {

    private static final long serialVersionUID = 560921665607039012L;

    private ApplyRecord applyRecord;
    private ApplyAccountExpiration applyAccountExpiration;

    /**
     * Takes the record first and the expiration data second; nothing checks that they belong to
     * the same application.
     */
    public static ApplyRecordAndAccountExpiration buildEntity(ApplyRecord applyRecord, ApplyAccountExpiration applyAccountExpiration){
        ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = new ApplyRecordAndAccountExpiration();
        applyRecordAndAccountExpiration.setApplyAccountExpiration(applyAccountExpiration);
        applyRecordAndAccountExpiration.setApplyRecord(applyRecord);
        return applyRecordAndAccountExpiration;
    }

    public ApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(ApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public ApplyAccountExpiration getApplyAccountExpiration() {
        return applyAccountExpiration;
    }

    public void setApplyAccountExpiration(ApplyAccountExpiration applyAccountExpiration) {
        this.applyAccountExpiration = applyAccountExpiration;
    }
}
