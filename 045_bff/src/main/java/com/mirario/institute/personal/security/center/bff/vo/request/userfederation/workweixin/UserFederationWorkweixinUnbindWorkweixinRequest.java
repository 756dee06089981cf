package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Carries one nonce string as its whole payload. Its setter stores any value unchanged, and its
 * getter returns that value or null if never set.
 */
public class UserFederationWorkweixinUnbindWorkweixinRequest implements IApiRequest {
	private static final long serialVersionUID = 2660993697028436748L;
	private String nonce;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}
}
