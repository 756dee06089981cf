package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Pairs a nonce with a check type string. Both setters store any value without validation. Each
 * getter returns the last value set, or null if the field was never assigned.
 */
public class UserFederationWorkweixinSendCodeUnbindWorkweixinRequest implements IApiRequest {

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
