/*
 * Bind reply for the security question flow, limited to a step and a message, with no nonce.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityquestion.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserCompletedQuestionBindQuestionResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3044754289601339568L;

	/**
	 * Reads 0 if setStep is never called.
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
