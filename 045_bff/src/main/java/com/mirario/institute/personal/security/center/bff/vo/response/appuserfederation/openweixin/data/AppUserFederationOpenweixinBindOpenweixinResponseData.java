/*
 * Two-field response bean, a step and a message, whose setters store values as given and whose
 * getters return them.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.openweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationOpenweixinBindOpenweixinResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7418431092469377529L;

	/**
	 * An int, so its value before setStep is called is 0.
	 */
	private int step;
	private String message;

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
}
