/*
 * Holds the outcome of an appeal user-info check: a nonce, a step number, a message, and secure
 * phone and secure email strings. Callers set each of these through plain setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealCheckUserInfoResponseData implements IApiResponseData {

    private static final long serialVersionUID = -3274978198510288240L;

    /**
     * Stored as given; nothing in this class creates or checks the nonce.
     */
    private String nonce;
    /**
     * This is a primitive int, so a response whose step is never set reports 0 rather than null.
     */
    private int step;
    private String message;
    private String securePhone;
    private String secureEmail;
    
    public String getNonce() {
        return nonce;
    }
    
    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    
    public int getStep() {
        return step;
    }
    
    public void setStep(final int step) {
        this.step = step;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(final String message) {
        this.message = message;
    }

	public String getSecurePhone() {
		return securePhone;
	}

	public void setSecurePhone(final String securePhone) {
		this.securePhone = securePhone;
	}

	public String getSecureEmail() {
		return secureEmail;
	}

	public void setSecureEmail(final String secureEmail) {
		this.secureEmail = secureEmail;
	}
}
