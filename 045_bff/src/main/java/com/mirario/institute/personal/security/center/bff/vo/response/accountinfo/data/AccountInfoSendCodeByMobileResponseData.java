/*
 * Returns the nonce, step and message produced by sending a code to a mobile number. Each accessor
 * reads or writes its field directly.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountInfoSendCodeByMobileResponseData implements IApiResponseData {

    private static final long serialVersionUID = -6939147553621402565L;

    private String nonce;
    private int step;
    /**
     * Message and nonce are null unless set, while step falls back to 0, so an unfilled response
     * shows different defaults per field.
     */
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
