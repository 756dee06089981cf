/*
 * Carries four strings for one request, a nonce, an account name, a name and an identity number,
 * as a mutable bean implementing IApiRequest; each setter stores its argument as given, null
 * included, and each getter returns it unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateBasicCheckUserInfoRequest implements IApiRequest {

	/**
	 * Changing this value stops Java serialization from reading instances written under the old
	 * one.
	 */
	private static final long serialVersionUID = 6489642191117325297L;

	private String nonce;
	private String accountName;
	private String name;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}
}
