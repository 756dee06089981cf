package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Holds a nonce and a password string. Setters keep the given values exactly, with no trimming or
 * checks. Getters return them as stored, or null when a field was never set.
 */
public class UserFederationWorkweixinCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = 2235634627224153479L;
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
