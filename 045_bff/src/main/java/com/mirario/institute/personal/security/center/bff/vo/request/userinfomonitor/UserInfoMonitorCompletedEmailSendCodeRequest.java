/*
 * Request bean with a nonce and an email address string, each stored and returned unchanged. It
 * has no code field, so it carries only the target address.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedEmailSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 1243681987055122734L;

	private String nonce;
	private String emailAddress;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
