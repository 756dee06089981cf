/*
 * Mutable IApiResponseData holder with the same five fields as the QQ unbind-init holder: a nonce,
 * a step number, a message and two flags, all behind plain accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationWorkweixinInitUnbindWorkweixinResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3238831234456918147L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * Primitive boolean, false until set, and step above likewise reads 0.
	 */
	private boolean communicatorSmsSendByUsernameEnabled;
	/**
	 * Boxed Boolean that is null when never set; a caller unboxing the getter's result to boolean
	 * gets a NullPointerException in that case.
	 */
	private Boolean identityAuthCheckPasswordEnabled;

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
}
