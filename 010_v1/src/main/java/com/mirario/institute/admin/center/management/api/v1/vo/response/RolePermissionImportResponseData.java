/*
 * Carries a message string reporting the result of a role permission import; of and the public
 * constructor make the same object, and setMessage can replace the text.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class RolePermissionImportResponseData implements IApiResponseData {

	private static final long serialVersionUID = -734496118405618135L;

	private String message;

	public RolePermissionImportResponseData(String message) {
		this.message = message;
	}

	/**
	 * Only forwards to the constructor with the same message.
	 */
	public static RolePermissionImportResponseData of(String message) {
		RolePermissionImportResponseData data = new RolePermissionImportResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
