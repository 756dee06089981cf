/*
 * Response payload holding a nonce, an int step, a message and a list of AccountAppeal entities,
 * exposed as IApiResponseData through getters and setters only.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;
import java.util.List;

public class AccountAppealRetentionCheckUserInfoResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1319288264408543686L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * The setter stores the caller's list reference, not a copy, so adding to or removing from
	 * that list afterwards changes what this object returns; it stays null when never set.
	 */
	private List<AccountAppeal> accountAppealList;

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

	public List<AccountAppeal> getAccountAppealList() {
		return accountAppealList;
	}

	public void setAccountAppealList(List<AccountAppeal> accountAppealList) {
		this.accountAppealList = accountAppealList;
	}
}
