/*
 * Wraps one message string as IApiResponseData; instances come from the static build factory or
 * from the no-argument constructor followed by setMessage.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountUsedAgentRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5544968825361432785L;

	private String message;

	/**
	 * Each call yields a new object with only the message set; a null argument is stored as null
	 * rather than rejected.
	 */
	public static AccountUsedAgentRemoveResponseData build(String message) {
		AccountUsedAgentRemoveResponseData data = new AccountUsedAgentRemoveResponseData();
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
