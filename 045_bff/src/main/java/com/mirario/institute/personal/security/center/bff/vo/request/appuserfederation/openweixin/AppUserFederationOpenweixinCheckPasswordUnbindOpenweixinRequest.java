/*
 * Holds a nonce and a password value as a separate IApiRequest type with the same fields as the
 * password-check request beside it; both start null and each setter call overwrites its field
 * without checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinCheckPasswordUnbindOpenweixinRequest implements IApiRequest {

	private static final long serialVersionUID = 6606671415883393941L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;

	/* 密码值 */
	private String password;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

}
