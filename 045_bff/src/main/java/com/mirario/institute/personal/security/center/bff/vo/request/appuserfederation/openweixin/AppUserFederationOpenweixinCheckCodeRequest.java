/*
 * Pairs a nonce with a dynamic verification code as mutable strings under IApiRequest; both fields
 * start null and keep whatever their setters last received, with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinCheckCodeRequest implements IApiRequest {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5995452772440454725L;
	
	/* 一次性随机数，可以使用UUID */
	private String nonce;

	/* 动态验证码 */
	private String code;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the code exactly as stored, with no trimming or format check.
	 */
	public String getCode() {
		return code;
	}

}
