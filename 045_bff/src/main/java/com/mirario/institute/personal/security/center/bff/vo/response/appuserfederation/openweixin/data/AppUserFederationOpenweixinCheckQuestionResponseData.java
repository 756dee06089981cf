/*
 * Response bean with four independent fields (nonce, step, message and federatedAuthzInfo), each
 * exposed through a getter and setter pair.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationOpenweixinCheckQuestionResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1543483114332648212L;

	private String nonce;
	/**
	 * 0 until setStep is called, as the field is a primitive int.
	 */
	private int step;
	private String message;
	/**
	 * Left null unless set; the setter accepts null or empty values without complaint.
	 */
	private String federatedAuthzInfo;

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

	public String getFederatedAuthzInfo() {
		return federatedAuthzInfo;
	}

	public void setFederatedAuthzInfo(String federatedAuthzInfo) {
		this.federatedAuthzInfo = federatedAuthzInfo;
	}
}
