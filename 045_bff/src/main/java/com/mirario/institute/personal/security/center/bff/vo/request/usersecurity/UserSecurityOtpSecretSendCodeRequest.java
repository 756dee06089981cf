/*
 * Holds a nonce and a checkType for sending a code in the OTP-secret flow; checkType is a free
 * string, with no destination field and no check on its value here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityOtpSecretSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 3834380154926116568L;
	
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
