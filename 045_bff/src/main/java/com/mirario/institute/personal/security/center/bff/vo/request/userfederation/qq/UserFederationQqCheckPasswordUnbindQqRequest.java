/*
 * Bundles a nonce with a password string. Both fields are mutable and unvalidated here, so any
 * null or empty value reaches whatever code reads this request.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqCheckPasswordUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = 4116447677507778340L;
	private String nonce;
	private String password;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}
}
