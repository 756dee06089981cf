package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Holds a nonce and a federated code as two mutable strings. Setters store their arguments
 * directly without checks. Each getter returns the last stored value, or null before any set.
 */
public class UserFederationWorkweixinBindWorkweixinRequest implements IApiRequest {
	private static final long serialVersionUID = 5384336676316947108L;

	private String nonce;
	private String federatedCode;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setFederatedCode(final String federatedCode) {
		this.federatedCode = federatedCode;
	}

	public String getFederatedCode() {
		return this.federatedCode;
	}
}
