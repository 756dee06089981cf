/*
 * Carries only a message and a step number as IApiResponseData, with no nonce field unlike the
 * other QQ response holders here.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationQqUnbindQqResponseData implements IApiResponseData {

	private static final long serialVersionUID = 416123384509414029L;

	private String message;
	/**
	 * Reads 0 until set, being a primitive.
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
