/*
 * Holds one message string describing the result of a role import; creation goes through of or the
 * public constructor.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class RoleImportResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3360673983937625828L;

	private String message;

	public RoleImportResponseData(String message) {
		this.message = message;
	}

	/**
	 * Same effect as the constructor; the message is kept as given, including null.
	 */
	public static RoleImportResponseData of(String message) {
		RoleImportResponseData data = new RoleImportResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
