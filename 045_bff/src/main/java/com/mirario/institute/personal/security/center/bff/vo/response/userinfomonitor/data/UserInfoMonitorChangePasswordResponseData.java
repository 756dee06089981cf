/*
 * IApiResponseData bean carrying a message, a userId, a nonce, a boolean result and a step number,
 * each exposed through a getter and setter that only assign and return.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorChangePasswordResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7348247640518160761L;

	private String message;
	private String userId;
	private String nonce;
	/**
	 * Primitive, so false until setResult is called; step below likewise reads 0 until set.
	 */
	private boolean result;
	private int step;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
