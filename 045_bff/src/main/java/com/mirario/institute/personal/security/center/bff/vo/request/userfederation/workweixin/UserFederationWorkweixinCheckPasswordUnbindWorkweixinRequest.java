package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Bundles a nonce with a password as two independent mutable strings. Neither setter validates
 * input, so null or empty passwords are held as is until read.
 */
public class UserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest implements IApiRequest {

	private static final long serialVersionUID = -1820744353007479068L;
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
