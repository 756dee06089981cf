/*
 * Carries only a nonce string as an IApiRequest; the setter stores it and the getter returns it
 * without any check.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserSendCodeByPreEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 3459773494681043384L;

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
