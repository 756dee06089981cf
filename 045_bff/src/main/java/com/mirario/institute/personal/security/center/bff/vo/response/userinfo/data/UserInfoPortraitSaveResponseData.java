/*
 * Single-field IApiResponseData holder for a message string, with a getter and setter that assign
 * and return it unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoPortraitSaveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4907025151342128659L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
