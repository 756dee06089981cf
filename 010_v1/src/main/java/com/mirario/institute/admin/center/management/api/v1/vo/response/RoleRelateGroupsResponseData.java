/*
 * Holds a single message string returned after roles are related to groups; create it with of or
 * the public constructor, and change it later with setMessage.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class RoleRelateGroupsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -248658847598115689L;

	private String message;

	public RoleRelateGroupsResponseData(String message) {
		this.message = message;
	}

	/**
	 * Forwards to the constructor; a null message stays null.
	 */
	public static RoleRelateGroupsResponseData of(String message) {
		RoleRelateGroupsResponseData data = new RoleRelateGroupsResponseData(message);
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
