/*
 * Holds a message, a nonce and a step number as IApiResponseData; setters store values as given,
 * null strings included.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorCompletedQqUnbindResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6928987955509979098L;

	private String message;
	private String nonce;
	/**
	 * Defaults to 0 as a primitive.
	 */
	private int step;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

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
}
