/*
 * Two-field response bean, a step and a message, exposed through plain getters and setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationWorkweixinBindWorkweixinResponseData implements IApiResponseData {

	private static final long serialVersionUID = 8199092053627151083L;

	/**
	 * Primitive, so it defaults to 0 before setStep is called.
	 */
	private int step;
	/**
	 * Null until assigned.
	 */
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
