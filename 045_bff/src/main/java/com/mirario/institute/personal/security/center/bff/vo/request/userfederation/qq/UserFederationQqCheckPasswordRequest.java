/*
 * Holds a nonce and a password for a request. Setters keep the exact string passed, with no
 * trimming or null checks. Getters return that same value, or null if it was never set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = 458198816874787140L;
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
