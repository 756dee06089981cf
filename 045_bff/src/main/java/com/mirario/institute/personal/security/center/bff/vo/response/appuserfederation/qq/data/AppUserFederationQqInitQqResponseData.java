/*
 * Response bean holding a nonce, a step, a message and the boolean
 * communicatorSmsSendByUsernameEnabled, each with its own getter and setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.qq.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationQqInitQqResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1008148396355065502L;

	private String nonce;
	/**
	 * Defaults to 0 when no step is given.
	 */
	private int step;
	private String message;
	/**
	 * A primitive, so it reads false until it is set to true.
	 */
	private boolean communicatorSmsSendByUsernameEnabled;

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

	/**
	 * Uses a get prefix instead of is; bean introspection treats it as the property's read method
	 * either way.
	 */
	public boolean getCommunicatorSmsSendByUsernameEnabled() {
		return communicatorSmsSendByUsernameEnabled;
	}

	public void setCommunicatorSmsSendByUsernameEnabled(boolean communicatorSmsSendByUsernameEnabled) {
		this.communicatorSmsSendByUsernameEnabled = communicatorSmsSendByUsernameEnabled;
	}
}
