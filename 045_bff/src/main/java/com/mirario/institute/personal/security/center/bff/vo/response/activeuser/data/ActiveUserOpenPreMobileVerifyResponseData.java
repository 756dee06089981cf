/*
 * Mutable response payload with a nonce, step, message, enabled flag, preMobile value and user id.
 * Each is stored and returned as given by a plain setter and getter, with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ActiveUserOpenPreMobileVerifyResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7352466330949076485L;

	private String nonce;
	/**
	 * Step defaults to 0 when setStep is never called.
	 */
	private int step;
	private String message;
	/**
	 * Primitive, so it is false rather than null until setEnabled runs.
	 */
	private boolean enabled;
	private String preMobile;
	private String userId;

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

	public String getPreMobile() {
		return preMobile;
	}

	public void setPreMobile(String preMobile) {
		this.preMobile = preMobile;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
