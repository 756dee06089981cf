/*
 * Request bean pairing a nonce with a mobile string; both are plain fields with a getter and
 * setter, left null until set and never checked or normalised here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserSendCodeByMobileRequest implements IApiRequest {

	private static final long serialVersionUID = 3437183958126155543L;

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
