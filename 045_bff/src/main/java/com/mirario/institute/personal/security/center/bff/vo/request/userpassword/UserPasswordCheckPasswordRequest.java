/*
 * Holds a nonce and a password for the password check in the password flow; values are stored
 * exactly as set, with no trimming, length check or null check.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserPasswordCheckPasswordRequest implements IApiRequest {
	
	private static final long serialVersionUID = -5417270496683339397L;
	
	private String nonce;

	private String password;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPassword() {
		return this.password;
	}
	
}
