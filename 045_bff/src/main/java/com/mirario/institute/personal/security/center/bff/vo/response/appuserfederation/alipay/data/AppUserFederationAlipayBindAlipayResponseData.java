/*
 * Mutable response payload with only a step number and a message, exposed through plain getter and
 * setter pairs; it has no nonce field.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AppUserFederationAlipayBindAlipayResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6685225663630968492L;

	/**
	 * Reads 0 until setStep is called, because the field is a primitive int.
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
