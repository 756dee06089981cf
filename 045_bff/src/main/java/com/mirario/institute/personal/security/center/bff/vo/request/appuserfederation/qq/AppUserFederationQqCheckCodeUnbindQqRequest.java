/*
 * Holds a nonce and a dynamic verification code as its own IApiRequest type; each setter replaces
 * its field with the argument, null included, without any check.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqCheckCodeUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = 4494613531018777876L;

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
