/*
 * Holds a nonce and a mobile number for an existence lookup; the number is kept as a raw string,
 * so no country prefix or digits-only format is enforced here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileExistsMobileRequest implements IApiRequest {
	
	private static final long serialVersionUID = 4592667766021986637L;
	
	private String nonce;
	
	private String mobile;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getMobile() {
		return this.mobile;
	}
	
}
