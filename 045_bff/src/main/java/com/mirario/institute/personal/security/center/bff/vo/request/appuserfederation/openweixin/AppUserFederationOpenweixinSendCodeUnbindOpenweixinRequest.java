/*
 * Holds a nonce and a free-text check type as its own IApiRequest type, matching the send-code
 * request field for field; the setters accept any string or null without validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinSendCodeUnbindOpenweixinRequest implements IApiRequest {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7433465585583589130L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;
	
	/* 检验类型 */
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

	/**
	 * Returns null if setCheckType was never called.
	 */
	public String getCheckType() {
		return checkType;
	}
}
