/*
 * Mutable response payload with a nonce, step, message, enabled flag and verify token. Each value
 * is kept exactly as its setter receives it and returned by the matching getter.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class H5ActiveUserOpenFaceVerifyResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3630842133871040180L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * Primitive boolean, false until set.
	 */
	private boolean enabled;
	/**
	 * Null until setVerifyToken is called; no format check is applied to the value.
	 */
	private String verifyToken;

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

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
}
