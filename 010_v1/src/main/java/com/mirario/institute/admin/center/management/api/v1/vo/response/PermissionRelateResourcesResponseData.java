/*
 * Wraps one message string returned after permissions are related to resources; of and the public
 * constructor yield the same object, and setMessage can replace the text later.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class PermissionRelateResourcesResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2244346705692188091L;

	private String message;

	public PermissionRelateResourcesResponseData(String message) {
		this.message = message;
	}

	/**
	 * Equivalent to calling the constructor; the message is stored unchanged.
	 */
	public static PermissionRelateResourcesResponseData of(String message) {
		PermissionRelateResourcesResponseData data = new PermissionRelateResourcesResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
