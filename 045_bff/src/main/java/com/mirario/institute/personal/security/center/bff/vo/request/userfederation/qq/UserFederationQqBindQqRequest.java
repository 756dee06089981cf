/*
 * Holds two strings for one API request, a nonce and a federated code. Each setter stores its
 * argument as given, with no checks. A field stays null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqBindQqRequest implements IApiRequest {
	/**
	 * This is the serialization version number; changing it stops older serialized copies of this
	 * class from loading.
	 */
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
