/*
 * Holds a nonce, a code and the mobile number to bind, so one request carries both the code to
 * verify and the number it applies to; the number's format is not checked here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileCheckCodeBindMobileRequest implements IApiRequest {

	private static final long serialVersionUID = 3264664365516573781L;
	
	private String nonce;

	private String code;
	
	private String mobile;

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
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getMobile() {
		return this.mobile;
	}

}
