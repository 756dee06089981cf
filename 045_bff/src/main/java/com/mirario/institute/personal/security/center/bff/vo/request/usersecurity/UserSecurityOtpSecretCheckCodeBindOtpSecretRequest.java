/*
 * Holds a nonce and a code for the step that binds the OTP secret; the secret itself is not in
 * this request, only the code, stored as given.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretCheckCodeBindOtpSecretRequest implements IApiRequest {
	
	private static final long serialVersionUID = -7071271665331376413L;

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
