/*
 * Holds a nonce and a password for the mobile flow's password check; the setter keeps the value as
 * given, with no hashing, trimming or length check in this class.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileCheckPasswordRequest implements IApiRequest {
	
	private static final long serialVersionUID = 3264664365516573781L;
	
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
