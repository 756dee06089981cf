/*
 * Carries a nonce and a password as plain strings; the setters and getters pass the references
 * through with no hashing, masking or checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = -2536727223382629650L;
	
	private String nonce;
	/**
	 * Kept exactly as received, so the raw value stays in this object for as long as the instance
	 * lives.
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
