/*
 * A single-message IApiResponseData, filled either by build or by the setter; it keeps no other
 * state.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountUsedAgentTrustResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5867472318641729107L;

	private String message;

	/**
	 * Builds through the public no-argument constructor and setMessage, so any later change to the
	 * setter also applies to objects made here.
	 */
	public static AccountUsedAgentTrustResponseData build(String message) {
		AccountUsedAgentTrustResponseData data = new AccountUsedAgentTrustResponseData();
		data.setMessage(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
