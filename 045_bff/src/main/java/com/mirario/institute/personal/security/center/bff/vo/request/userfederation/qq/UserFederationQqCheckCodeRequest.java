/*
 * Carries a nonce and a code as plain mutable strings. Setters store values unchecked, so null or
 * empty input is kept as is and left for the caller to validate.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqCheckCodeRequest implements IApiRequest {

	/**
	 * Fixed serialization version; keep it unchanged so saved instances stay readable.
	 */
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
