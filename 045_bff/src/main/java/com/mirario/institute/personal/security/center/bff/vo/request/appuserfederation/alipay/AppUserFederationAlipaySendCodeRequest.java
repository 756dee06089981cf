/*
 * Request bean holding a nonce and a check type; both are free-form strings, stored and returned
 * exactly as set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipaySendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 1166645454729554699L;

	private String nonce;
	/**
	 * A String rather than an enum, so any value, known or not, passes through this class
	 * unchanged.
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
