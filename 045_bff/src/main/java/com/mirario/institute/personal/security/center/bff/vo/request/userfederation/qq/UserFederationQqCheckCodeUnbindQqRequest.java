/*
 * Pairs a nonce with a code in one request object. Both fields start null and change only through
 * their setters, which store any string, null included, without validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqCheckCodeUnbindQqRequest implements IApiRequest {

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
