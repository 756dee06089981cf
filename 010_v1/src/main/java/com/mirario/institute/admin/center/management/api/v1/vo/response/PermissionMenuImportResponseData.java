/*
 * Carries one message string as the result of a permission menu import; the public constructor and
 * of build the same object, and the setter can replace the message later.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class PermissionMenuImportResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5109731766059113658L;

	private String message;

	public PermissionMenuImportResponseData(String message) {
		this.message = message;
	}

	/**
	 * Adds nothing over the constructor; it gives callers the same of style used by the other
	 * response types in this package.
	 */
	public static PermissionMenuImportResponseData of(String message) {
		PermissionMenuImportResponseData data = new PermissionMenuImportResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
