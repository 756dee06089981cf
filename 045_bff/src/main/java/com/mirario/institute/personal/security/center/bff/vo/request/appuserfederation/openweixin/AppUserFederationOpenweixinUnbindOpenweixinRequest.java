/*
 * Carries only a nonce under IApiRequest; the single field starts null and holds whatever string
 * setNonce last received.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinUnbindOpenweixinRequest implements IApiRequest {

	private static final long serialVersionUID = 8258985463212777703L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

}
