/*
 * Mutable response payload with a nonce, step, message, enabled flag, certify URL and user id.
 * Each value passes through a getter and setter pair that neither checks nor copies it.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ActiveUserOpenAlipayCertifyResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5041454984865599844L;

	private String nonce;
	/**
	 * Primitive int, so a response built without setStep reports 0.
	 */
	private int step;
	private String message;
	/**
	 * Reads false until set; as elsewhere in these payloads, the accessor is getEnabled rather
	 * than isEnabled.
	 */
	private boolean enabled;
	private String certifyUrl;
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

	public String getCertifyUrl() {
		return certifyUrl;
	}

	public void setCertifyUrl(String certifyUrl) {
		this.certifyUrl = certifyUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
