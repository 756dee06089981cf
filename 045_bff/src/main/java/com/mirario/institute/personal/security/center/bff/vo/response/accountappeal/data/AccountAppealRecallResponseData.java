/*
 * Minimal IApiResponseData holding only an int step and a message; until set, they read as 0 and
 * null.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealRecallResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7490386933423601255L;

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
