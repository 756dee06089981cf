/*
 * Carries a nonce, a step number and a message for the account-info check-code send result. The
 * setters store values unchanged, and the getters return them as stored.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountInfoCheckCodeSendInfoResponseData implements IApiResponseData {

    private static final long serialVersionUID = 6316854719972233243L;

    private String nonce;
    /**
     * An unset step reads as 0 because the field is a primitive int.
     */
    private int step;
    private String message;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setStep(final int step) {
        this.step = step;
    }

    public int getStep() {
        return this.step;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
