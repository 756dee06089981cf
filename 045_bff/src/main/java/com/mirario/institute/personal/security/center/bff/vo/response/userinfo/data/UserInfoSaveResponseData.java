/*
 * Holds one message string as IApiResponseData, readable and writable through a plain getter and
 * setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoSaveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7295143827035004870L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
