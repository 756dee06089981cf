/*
 * Holds two enable flags and a SecurityFlowConfig along with a nonce, an integer step and a
 * message, as mutable IApiResponseData. One flag is a primitive and the other a wrapper, so only
 * the wrapper can report that no value was set. Every accessor passes its value straight through
 * without checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class UserSecurityEmailAddressInitEmailAddressResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6285585859102723235L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * This is a primitive boolean, so an unset value reads as false. The setter cannot return it
	 * to an unknown state.
	 */
	private boolean communicatorSmsSendByUsernameEnabled;
	/**
	 * This is a boxed Boolean, so it stays null until set. Code that reads it through
	 * getIdentityAuthCheckPasswordEnabled must handle null before unboxing, or it throws
	 * NullPointerException.
	 */
	private Boolean identityAuthCheckPasswordEnabled;
	/**
	 * This is stored by reference exactly as passed to setSecurityFlowConfig, and it is null until
	 * set.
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

	public boolean getCommunicatorSmsSendByUsernameEnabled() {
		return communicatorSmsSendByUsernameEnabled;
	}

	public void setCommunicatorSmsSendByUsernameEnabled(boolean communicatorSmsSendByUsernameEnabled) {
		this.communicatorSmsSendByUsernameEnabled = communicatorSmsSendByUsernameEnabled;
	}

	public Boolean getIdentityAuthCheckPasswordEnabled() {
		return identityAuthCheckPasswordEnabled;
	}

	public void setIdentityAuthCheckPasswordEnabled(Boolean identityAuthCheckPasswordEnabled) {
		this.identityAuthCheckPasswordEnabled = identityAuthCheckPasswordEnabled;
	}

	public SecurityFlowConfig getSecurityFlowConfig() {
		return securityFlowConfig;
	}

	public void setSecurityFlowConfig(SecurityFlowConfig securityFlowConfig) {
		this.securityFlowConfig = securityFlowConfig;
	}
}
