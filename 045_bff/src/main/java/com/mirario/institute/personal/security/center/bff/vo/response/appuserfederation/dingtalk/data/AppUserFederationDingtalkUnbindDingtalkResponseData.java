/*
 * Response bean with only a message and an integer step, both read and written through simple
 * accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationDingtalkUnbindDingtalkResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4741408690501788401L;

	private String message;
	/**
	 * If unset, this stays 0, so callers cannot tell "not set" apart from step 0.
	 */
	private int step;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
