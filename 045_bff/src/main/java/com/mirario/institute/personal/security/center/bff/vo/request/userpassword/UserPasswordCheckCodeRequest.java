/*
 * Holds a nonce and a code for the code check in the password flow; the setters store values as
 * given, so null stays null and the getters return null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserPasswordCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = -280100723641445252L;
	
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
