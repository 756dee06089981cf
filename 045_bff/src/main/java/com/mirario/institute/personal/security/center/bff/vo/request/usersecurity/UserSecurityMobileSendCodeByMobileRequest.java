/*
 * Holds a nonce and the mobile number a code should be sent to, so the destination comes from the
 * request itself; the number is stored as given, unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileSendCodeByMobileRequest implements IApiRequest {

	private static final long serialVersionUID = 6111542611932404084L;
	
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
