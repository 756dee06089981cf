/*
 * Request bean carrying just a nonce String, which is null when the caller leaves it out.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealRetentionRequest implements IApiRequest {

	private static final long serialVersionUID = 2123226818634767223L;

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
