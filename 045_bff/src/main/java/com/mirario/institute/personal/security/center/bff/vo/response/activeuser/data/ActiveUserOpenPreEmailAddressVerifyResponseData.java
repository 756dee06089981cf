/*
 * Mutable response payload with a nonce, step, message, enabled flag, pre-email address and user
 * id. Each value passes through its setter and getter unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ActiveUserOpenPreEmailAddressVerifyResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6106824225757032610L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * Boxed Boolean, unlike the primitive flag in the other payloads here, so it stays null until
	 * set. A caller that unboxes getEnabled() into a boolean gets a NullPointerException when it
	 * is null.
	 */
	private Boolean enabled;
	private String preEmailAddress;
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

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getPreEmailAddress() {
		return preEmailAddress;
	}

	public void setPreEmailAddress(String preEmailAddress) {
		this.preEmailAddress = preEmailAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
