/*
 * Request bean with a nonce, an account name and an identity number, all strings set and read
 * through plain accessors and never checked here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnameCertificateNumberCheckRequest implements IApiRequest {

	private static final long serialVersionUID = 7340207695451698155L;

	private String nonce;
	private String accountName;
	/**
	 * Stored as a String, so every character, leading zeros included, is kept exactly as set.
	 */
	private String identityNo;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}
}
