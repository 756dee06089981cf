/*
 * Holds the same two fields as the code-check request beside it, a nonce and a dynamic
 * verification code, as a separate IApiRequest type; both start null and are stored unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationOpenweixinCheckCodeUnbindOpenweixinRequest implements IApiRequest {

	private static final long serialVersionUID = -6772934705489433915L;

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
