/*
 * Unbind-flow counterpart of the password check request: a nonce plus a password, each stored and
 * returned exactly as set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckPasswordUnbindAlipayRequest implements IApiRequest {

	/**
	 * Pinning the serial version keeps the stream form stable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 8609420465488267402L;
	
	private String nonce;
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
