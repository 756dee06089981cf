/*
 * Response payload pairing an int step and a message with a nonce and a userId string, implemented
 * as IApiResponseData with getter and setter pairs.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealResetPasswordInitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5351769400292505944L;

	private int step;
	private String message;
	private String nonce;
	/**
	 * Held as a String, so the identifier passes through unparsed and any format is accepted.
	 */
	private String userId;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
