/*
 * Holds a nonce and a check type as free-form strings. The check type is stored as given, not
 * restricted to any fixed set here, so invalid values go unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 411320114462558924L;
	private String nonce;
	private String checkType;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setCheckType(final String checkType) {
		this.checkType = checkType;
	}

	public String getCheckType() {
		return this.checkType;
	}
}
