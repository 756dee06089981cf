/*
 * Holds a nonce and a password value as a separate IApiRequest type with the same fields as the
 * password-check request beside it; both start null and are stored unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqCheckPasswordUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = -8335637811713867919L;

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
