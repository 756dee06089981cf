/*
 * Holds the message string produced by a resource import; of and the public constructor make the
 * same object, and the message can be replaced through setMessage.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class ResourceImportResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5576856617389758687L;

	private String message;

	public ResourceImportResponseData(String message) {
		this.message = message;
	}

	/**
	 * A thin factory over the constructor with no extra checks.
	 */
	public static ResourceImportResponseData of(String message) {
		ResourceImportResponseData data = new ResourceImportResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
