/*
 * Request bean pairing a nonce with a String field named other. Neither is checked or trimmed
 * here, and both are null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealUploadMaterialOtherRequest implements IApiRequest {

	private static final long serialVersionUID = 8154985553332122873L;

	private String nonce;
	private String other;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
