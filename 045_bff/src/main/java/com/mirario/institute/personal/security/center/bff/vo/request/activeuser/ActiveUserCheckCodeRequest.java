/*
 * Mutable request bean of four strings (a nonce, a code, a mobile and an email address), read and
 * written through plain accessors; any of them may be null, since nothing here enforces which ones
 * are filled.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserCheckCodeRequest implements IApiRequest {

	/**
	 * Java serialization uses this as the class version, so changing it stops instances written
	 * with the old value from being read back.
	 */
	private static final long serialVersionUID = 1408618808114214899L;

	private String nonce;
	private String code;
	private String mobile;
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
}
