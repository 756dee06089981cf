/*
 * Mutable response payload of an integer step and a message, with setters that store arguments
 * unchanged and getters that return them.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.qq.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationQqBindQqResponseData implements IApiResponseData {

	/**
	 * Serialization version id; changing it makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 6708104807205916214L;

	/**
	 * Defaults to 0; the setter accepts any int.
	 */
	private int step;
	private String message;

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
