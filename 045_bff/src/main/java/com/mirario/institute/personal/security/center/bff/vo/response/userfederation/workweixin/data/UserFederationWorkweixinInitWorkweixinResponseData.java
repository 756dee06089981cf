/*
 * IApiResponseData bean with six fields, a nonce, a step number, a message, a federatedUrl and two
 * flags, read and written through getters and setters that do nothing but assign and return.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.workweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationWorkweixinInitWorkweixinResponseData implements IApiResponseData {

	/**
	 * Fixed serialization version id; if instances are Java-serialized, changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6955710425587647773L;

	private String nonce;
	/**
	 * Primitive, 0 unless set.
	 */
	private int step;
	private String message;
	/**
	 * Primitive flag, so an unset value reads false and cannot be told apart from an explicit
	 * false.
	 */
	private boolean communicatorSmsSendByUsernameEnabled;
	private String federatedUrl;
	/**
	 * Boxed, unlike the flag above, so three states exist: true, false, or null when unset;
	 * unboxing null throws NullPointerException.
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

	public String getFederatedUrl() {
		return federatedUrl;
	}

	public void setFederatedUrl(String federatedUrl) {
		this.federatedUrl = federatedUrl;
	}

	public Boolean getIdentityAuthCheckPasswordEnabled() {
		return identityAuthCheckPasswordEnabled;
	}

	public void setIdentityAuthCheckPasswordEnabled(Boolean identityAuthCheckPasswordEnabled) {
		this.identityAuthCheckPasswordEnabled = identityAuthCheckPasswordEnabled;
	}
}
