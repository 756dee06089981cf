/*
 * Holds a nonce and a code as an IApiRequest. The class only stores and returns them, so both stay
 * null until set, and no format check happens here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationOpenweixinCheckCodeRequest implements IApiRequest{
	private static final long serialVersionUID = 1302776606661315369L;
	private String nonce;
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
