/*
 * Holds a nonce and the email address a code should be sent to; unlike the checkType variant, the
 * destination travels in the request itself and is stored without validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressSendCodeByEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 6111542611932404084L;
	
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
