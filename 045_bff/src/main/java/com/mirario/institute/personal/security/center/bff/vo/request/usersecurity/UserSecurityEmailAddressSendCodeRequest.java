/*
 * Holds a nonce and a checkType for sending a code in the email-address flow; there is no
 * destination field, so the request names only the kind of check, as a free string.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 6111542611932404084L;
	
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
