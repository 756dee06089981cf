/*
 * Unbind-flow version of the send-code request, carrying a nonce and a check type through the same
 * plain setters and getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipaySendCodeUnbindAlipayRequest implements IApiRequest {

	private static final long serialVersionUID = 5868743491652684399L;

	private String nonce;
	/**
	 * Any string, null included, is accepted, because the setter runs no validation.
	 */
	private String checkType;
	
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}
	
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckType() {
		return checkType;
	}
	
}
