/*
 * Holds a nonce and an email address for an existence lookup; the address is kept exactly as set,
 * and no case folding or trimming is done in this class.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressExistsEmailAddressRequest implements IApiRequest {
	
	private static final long serialVersionUID = -5546737849201764622L;
	
	private String nonce;
	
	private String emailAddress;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}
	
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public String getEmailAddress() {
		return this.emailAddress;
	}
	
}
