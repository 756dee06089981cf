/*
 * Holds a nonce, a code and the email address to bind, so one request carries both the code to
 * check and the address it applies to. Nothing here validates the address format or links it to
 * the code.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressCheckCodeBindEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 3264664365516573781L;
	
	private String nonce;

	private String code;
	
	private String emailAddress;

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
	
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public String getEmailAddress() {
		return this.emailAddress;
	}
	
}
