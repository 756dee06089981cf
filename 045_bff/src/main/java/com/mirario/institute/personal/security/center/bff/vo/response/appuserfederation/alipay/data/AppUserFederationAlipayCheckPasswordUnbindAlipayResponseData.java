/*
 * Mutable response payload with a nonce, step, message and a SecurityFlowConfig object. All four
 * are set and read through plain accessors that do no checking.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3889522358899341058L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * Holds the reference handed to the setter, not a copy, so changes the caller makes to that
	 * object afterwards are visible here. It stays null until set.
	 */
	private SecurityFlowConfig securityFlowConfig;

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

	public SecurityFlowConfig getSecurityFlowConfig() {
		return securityFlowConfig;
	}

	public void setSecurityFlowConfig(SecurityFlowConfig securityFlowConfig) {
		this.securityFlowConfig = securityFlowConfig;
	}
}
