/*
 * Holds a nonce and a code for checking an OTP code; the code is a String, so a leading zero as in
 * "012345" survives, and no length or digit check is done here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretCheckOtpCodeRequest implements IApiRequest {
	
	private static final long serialVersionUID = -4376807534384434894L;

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
