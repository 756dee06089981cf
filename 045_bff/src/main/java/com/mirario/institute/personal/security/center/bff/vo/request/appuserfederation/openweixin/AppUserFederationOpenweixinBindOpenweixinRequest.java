/*
 * Holds a nonce and a federated code as plain mutable strings behind the IApiRequest type; neither
 * setter checks its argument, so null, empty or repeated values are stored exactly as passed.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinBindOpenweixinRequest implements IApiRequest {
	
	private static final long serialVersionUID = 5594571566012030535L;
	
	/* 一次性随机数，可以使用UUID */
	private String nonce;

	/* 联合登录的编码 */
	private String federatedCode;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setFederatedCode(String federatedCode) {
		this.federatedCode = federatedCode;
	}

	/**
	 * Returns null if setFederatedCode was never called.
	 */
	public String getFederatedCode() {
		return federatedCode;
	}

}
