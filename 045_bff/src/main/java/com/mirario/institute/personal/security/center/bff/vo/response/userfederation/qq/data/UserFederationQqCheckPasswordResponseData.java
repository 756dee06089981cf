/*
 * Mutable response payload combining a nonce, an integer step, a message, a SecurityFlowConfig and
 * a federated URL. Setters store arguments as given and getters return them, so the class keeps no
 * rule linking fields and any reference field may be null.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class UserFederationQqCheckPasswordResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5473115973343519208L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * Keeps the caller's reference, not a copy, so later changes to that SecurityFlowConfig are
	 * visible through the getter.
	 */
	private SecurityFlowConfig securityFlowConfig;
	private String federatedUrl;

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

	/**
	 * Null is accepted and simply clears the field.
	 */
	public void setSecurityFlowConfig(SecurityFlowConfig securityFlowConfig) {
		this.securityFlowConfig = securityFlowConfig;
	}

	public String getFederatedUrl() {
		return federatedUrl;
	}

	public void setFederatedUrl(String federatedUrl) {
		this.federatedUrl = federatedUrl;
	}
}
