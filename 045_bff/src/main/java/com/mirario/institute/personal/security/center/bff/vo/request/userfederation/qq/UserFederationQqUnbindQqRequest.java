/*
 * Carries a single nonce string as its only request data. A setter and a getter store and return
 * it unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationQqUnbindQqRequest implements IApiRequest {
	private static final long serialVersionUID = -223946575663849023L;
	private String nonce;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}
}
