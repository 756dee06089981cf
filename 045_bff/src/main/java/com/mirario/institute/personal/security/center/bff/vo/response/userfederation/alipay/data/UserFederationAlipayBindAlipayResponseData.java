/*
 * Bind reply holding only a step number and a message, each written through its setter with no
 * checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.alipay.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationAlipayBindAlipayResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1887465215685976342L;

	/**
	 * Defaults to 0 when it is not assigned.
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
