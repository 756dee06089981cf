/*
 * Holds a nonce and a password value as mutable strings under IApiRequest; each setter keeps its
 * argument as given, and no format, length or null check is made here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinCheckPasswordRequest implements IApiRequest {

	private static final long serialVersionUID = 7746095224778125252L;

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
