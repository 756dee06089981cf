/*
 * Holds a nonce and a code for the email-address code check; both are plain strings stored as set,
 * and the getters return null until a setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 6111542611932404084L;
	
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
