/*
 * Request bean holding a nonce, an account name and a password, all plain strings behind getters
 * and setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnamePasswordCheckRequest implements IApiRequest {

	private static final long serialVersionUID = 5799606503982750315L;

	private String nonce;
	private String accountName;
	/**
	 * Stored as a plain String and returned unchanged by getPassword; this class does no
	 * processing of it.
	 */
	private String password;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
