/*
 * Request bean carrying a nonce, a code and an email address, all strings with plain getters and
 * setters. The class does not tie the code to the address; any pairing is left to the code that
 * uses it.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedEmailBindRequest implements IApiRequest {

	private static final long serialVersionUID = 7544689415549758233L;

	private String nonce;
	private String code;
	private String emailAddress;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
