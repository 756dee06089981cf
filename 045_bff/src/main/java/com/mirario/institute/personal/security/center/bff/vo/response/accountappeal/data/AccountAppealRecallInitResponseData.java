/*
 * Response payload that returns an int step, a message, a nonce, an account name and an
 * appeal-type string through getters and setters, as IApiResponseData.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealRecallInitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5843023049725489094L;

	/**
	 * Defaults to 0 if never set.
	 */
	private int step;
	private String message;
	private String nonce;
	private String accountName;
	/**
	 * Plain String rather than an enum, so any text is accepted and comparisons against expected
	 * values happen wherever it is read.
	 */
	private String accountAppealType;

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

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountAppealType() {
		return accountAppealType;
	}

	public void setAccountAppealType(String accountAppealType) {
		this.accountAppealType = accountAppealType;
	}
}
