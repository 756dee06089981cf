/*
 * Pairs a nonce with a code in one mutable request object. Each field starts null and changes only
 * through its setter, which accepts any string unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationWorkweixinCheckCodeUnbindWorkweixinRequest implements IApiRequest {

	private static final long serialVersionUID = 1302776606661315369L;
	private String nonce;
	private String code;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
