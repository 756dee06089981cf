/*
 * Holds the reply to an OTP secret generation request: the nonce, step and message fields also
 * found in the other flow responses, plus the generated secret and an otpauth URI string. Values
 * are set one by one through setters, with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserSecurityOtpSecretGenerateOtpSecretResponseData implements IApiResponseData {
    
	private static final long serialVersionUID = -6437590843277906714L;
	private String nonce;
    private int step;
    private String message;
    
    /**
     * Stored exactly as given; this class neither derives the URI from the secret nor checks that
     * the two match.
     */
    private String otpSecret;
    private String otpauthUri;
    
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

	public String getOtpSecret() {
		return otpSecret;
	}

	public void setOtpSecret(final String otpSecret) {
		this.otpSecret = otpSecret;
	}

	public String getOtpauthUri() {
		return otpauthUri;
	}

	public void setOtpauthUri(final String otpauthUri) {
		this.otpauthUri = otpauthUri;
	}

}
