/*
 * Pairs a nonce with a dynamic verification code as mutable strings under IApiRequest, with the
 * same two fields as the code-check request in the other package; both start null and are stored
 * unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqCheckCodeRequest implements IApiRequest {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2442828679385457589L;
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

	public String getCode() {
		return code;
	}

}
