/*
 * Request bean with a nonce and an email String for the send-code step. Both are unchecked here
 * and stay null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealResetEmailSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 7590255132404521355L;

	private String nonce;
	private String email;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
