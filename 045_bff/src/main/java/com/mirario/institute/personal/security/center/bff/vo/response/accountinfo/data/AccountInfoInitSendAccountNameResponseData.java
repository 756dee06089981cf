/*
 * Holds the nonce, step and message from the initial account-name send. It has the same three
 * plain fields as AccountInfoCheckCodeSendInfoResponseData.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountInfoInitSendAccountNameResponseData implements IApiResponseData {

    private static final long serialVersionUID = -6181285138781317027L;

    /**
     * Null until setNonce is called; nothing in this class generates it.
     */
    private String nonce;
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
