/*
 * Holds a nonce and a code for the code check in the OTP-secret flow; it has the same fields as
 * the other code-check requests and stores them without validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 4807289513444185975L;

	private String nonce;

	private String code;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}

}
