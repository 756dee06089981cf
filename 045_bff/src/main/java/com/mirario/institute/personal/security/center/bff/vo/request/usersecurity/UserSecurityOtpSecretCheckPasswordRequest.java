/*
 * Holds a nonce and a password for the OTP-secret flow's password check; the value is stored and
 * returned as given, with no null, length or format checks in this class.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = 6697610722695034591L;

	private String nonce;

	private String password;

	public void setNonce(String nonce) {
        this.nonce = nonce;
	}

	public String getNonce() {
        return this.nonce;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPassword() {
		return this.password;
	}

}
