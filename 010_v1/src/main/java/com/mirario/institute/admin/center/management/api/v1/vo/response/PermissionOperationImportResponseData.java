/*
 * Holds a single message string reporting the outcome of a permission operation import; it is
 * created through of or the public constructor and can be changed afterwards by setMessage.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class PermissionOperationImportResponseData implements IApiResponseData {

	private static final long serialVersionUID = 9197485468981204609L;

	private String message;

	public PermissionOperationImportResponseData(String message) {
		this.message = message;
	}

	/**
	 * Plain factory wrapper: it calls the constructor with the same message, so a null message is
	 * kept as null.
	 */
	public static PermissionOperationImportResponseData of(String message) {
		PermissionOperationImportResponseData data = new PermissionOperationImportResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
