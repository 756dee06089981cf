/*
 * Request bean pairing a nonce with a code and an email value; all three are Strings stored as
 * sent.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealResetEmailRequest implements IApiRequest {

	private static final long serialVersionUID = 587895771313853645L;

	private String nonce;
	/**
	 * The code is kept as a String, so any leading zeros are preserved.
	 */
	private String code;
	private String email;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
