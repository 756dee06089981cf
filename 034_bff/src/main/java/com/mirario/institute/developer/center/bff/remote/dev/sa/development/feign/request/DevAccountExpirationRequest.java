/*
 * Holds the three string values of an account expiration request: the account id, an expiration
 * type and its data. It implements IApiRequest and exposes plain getters and setters.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

public class DevAccountExpirationRequest implements IApiRequest {
    private static final long serialVersionUID = -1682125722429784250L;

    private String accountId;
    /**
     * Type and data are free strings, and nothing here checks a value set, a range or a pairing
     * between them.
     */
    private String expirationType;
    private String expirationData;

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
}
