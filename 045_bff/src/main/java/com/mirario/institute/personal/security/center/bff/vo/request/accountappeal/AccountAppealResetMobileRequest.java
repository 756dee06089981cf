/*
 * Request bean pairing a nonce with a code and a mobile value, all Strings stored as sent.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealResetMobileRequest implements IApiRequest {

	private static final long serialVersionUID = 1625162644163095716L;

	private String nonce;
	private String code;
	/**
	 * mobile is a String, so a plus sign or leading zeros stay intact; no format check happens
	 * here.
	 */
	private String mobile;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
