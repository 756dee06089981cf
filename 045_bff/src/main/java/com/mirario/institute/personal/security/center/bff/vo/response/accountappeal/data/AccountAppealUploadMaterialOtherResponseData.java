/*
 * Response payload with an int step, a message and a nonce, stored and returned exactly as set, as
 * IApiResponseData.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealUploadMaterialOtherResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3883843977416365699L;

	private int step;
	private String message;
	/**
	 * The getter returns whatever string was last passed to setNonce, or null before that.
	 */
	private String nonce;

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

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
