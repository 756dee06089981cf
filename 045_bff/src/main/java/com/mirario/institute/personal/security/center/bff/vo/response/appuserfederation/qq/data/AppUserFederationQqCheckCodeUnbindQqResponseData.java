/*
 * Response bean with a nonce, a step and a message, read and written only through its accessor
 * pairs.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationQqCheckCodeUnbindQqResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3527485778041185045L;

	private String nonce;
	/**
	 * Reads 0 until setStep assigns another value.
	 */
	private int step;
	/**
	 * Null if not set; the setter does not trim or check the text.
	 */
	private String message;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
