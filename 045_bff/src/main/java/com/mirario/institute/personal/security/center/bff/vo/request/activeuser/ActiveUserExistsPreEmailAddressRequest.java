/*
 * Mutable request bean whose only field is a nonce string, set and read through a single plain
 * setter and getter pair.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserExistsPreEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 6812896439186158465L;

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
