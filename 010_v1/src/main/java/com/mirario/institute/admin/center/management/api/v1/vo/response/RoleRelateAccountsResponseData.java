/*
 * Wraps one message string returned after roles are related to accounts; of and the public
 * constructor produce the same object.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class RoleRelateAccountsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1732402839300368775L;

	private String message;

	public RoleRelateAccountsResponseData(String message) {
		this.message = message;
	}

	/**
	 * A factory form of the constructor that adds no checks.
	 */
	public static RoleRelateAccountsResponseData of(String message) {
		RoleRelateAccountsResponseData data = new RoleRelateAccountsResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
