/*
 * Mutable request bean with a nonce and an email address string; the setters store them and the
 * getters return them as given, with no format check.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserExistsEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 6135471408022538523L;

	private String nonce;
	private String emailAddress;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
