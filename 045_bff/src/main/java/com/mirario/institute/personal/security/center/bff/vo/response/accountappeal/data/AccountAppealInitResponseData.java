/*
 * Response payload implementing IApiResponseData that carries a nonce, an int step, a message and
 * an AccountAppealSettingConfig, storing and returning each without further logic.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.AccountAppealSettingConfig;

public class AccountAppealInitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 8404480913724786221L;

	private String nonce;
	/**
	 * An unset step reads as 0, because it is a primitive int.
	 */
	private int step;
	private String message;
	/**
	 * The setter keeps the caller's object by reference, so later changes to it remain visible
	 * through the getter.
	 */
	private AccountAppealSettingConfig accountAppealSettingConfig;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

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

	public AccountAppealSettingConfig getAccountAppealSettingConfig() {
		return accountAppealSettingConfig;
	}

	public void setAccountAppealSettingConfig(AccountAppealSettingConfig accountAppealSettingConfig) {
		this.accountAppealSettingConfig = accountAppealSettingConfig;
	}
}
