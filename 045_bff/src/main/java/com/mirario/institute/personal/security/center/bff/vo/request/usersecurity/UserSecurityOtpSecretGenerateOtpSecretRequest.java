/*
 * Holds only a nonce for a request to generate an OTP secret; no other input is carried, and the
 * nonce is null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretGenerateOtpSecretRequest implements IApiRequest {

	private static final long serialVersionUID = -6572683817538703700L;
	
	private String nonce;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

}
