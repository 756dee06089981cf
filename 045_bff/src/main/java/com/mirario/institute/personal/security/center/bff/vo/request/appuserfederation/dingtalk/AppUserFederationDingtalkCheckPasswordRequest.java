/*
 * Carries a nonce and a password as plain strings; the accessors hand the references through with
 * no hashing, masking or validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = -7133831624144212795L;
	
	private String nonce;
	/**
	 * Held as received, so the raw value remains in this object for its whole lifetime.
	 */
	private String password;
	
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return nonce;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}
	
}
