/*
 * Holds the four strings a request supplies, nonce, mobile, emailAddress and code, in a plain
 * IApiRequest bean. No checks run here: a field never set reads back as null, and each setter
 * overwrites whatever was stored before.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityEmailAddressResetCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 777031440931359226L;

	private String nonce;
	private String mobile;
	private String emailAddress;
	private String code;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
