/*
 * Mutable response payload with only a step number and a message, exposed through plain accessors
 * with no checks. It carries no nonce.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.dingtalk.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationDingtalkBindDingtalkResponseData implements IApiResponseData {

	private static final long serialVersionUID = 8944661310658951323L;

	/**
	 * Primitive int, so it reads 0 until setStep is called.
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
