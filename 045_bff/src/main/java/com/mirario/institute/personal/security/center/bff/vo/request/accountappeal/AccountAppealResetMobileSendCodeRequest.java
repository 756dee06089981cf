/*
 * Request bean with a nonce and a mobile String for the send-code step. Both are unchecked and
 * null when not supplied.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealResetMobileSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 1699883285064099631L;

	private String nonce;
	private String mobile;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
