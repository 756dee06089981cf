/*
 * Holds a nonce and a free-text check type as its own IApiRequest type, matching the send-code
 * request field for field; no setter validates its argument.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqSendCodeUnbindQqRequest implements IApiRequest {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7620598749258153024L;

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
