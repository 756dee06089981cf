/*
 * Holds a nonce and a check type as mutable strings under IApiRequest; checkType is plain text
 * rather than an enum, so any string, including null, is accepted here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqSendCodeRequest implements IApiRequest {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -461286849826589933L;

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

	public String getCheckType() {
		return checkType;
	}
}
