/*
 * Holds the data of one account expiration application: which account, an expiration type, the
 * expiration data and a reason, all as plain strings. Nothing is parsed or checked here, so the
 * type's allowed values and the way expirationData is written are left to the code that fills and
 * reads it. Base fields come from ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

public class ApplyAccountExpiration extends ABaseEntity {

    private static final long serialVersionUID = 993234536239672273L;

    // 申请的数据
    private String accountId;
    private String expirationType;
    private String expirationData;
    private String expirationReason;

    public String getAccountId() {
        return accountId;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public String getExpirationType() {
        return expirationType;
    }
    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
    }
    public String getExpirationData() {
        return expirationData;
    }
    public void setExpirationData(String expirationData) {
        this.expirationData = expirationData;
    }
    public String getExpirationReason() {
        return expirationReason;
    }
    public void setExpirationReason(String expirationReason) {
        this.expirationReason = expirationReason;
    }
}
