/*
 * Holds a nonce and a checkType for a send-code step; checkType is a free string here, not limited
 * to any set of values, and is stored as given.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserPasswordSendCodeRequest implements IApiRequest {
	
	private static final long serialVersionUID = -2303364342111009717L;
	
	private String nonce;

	private String checkType;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}
	
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	
	public String getCheckType() {
		return this.checkType;
	}
	
}
