/*
 * Mutable response payload of an integer step and a message, with setters that store arguments
 * unchanged and getters that return them.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserFederationOpenweixinBindOpenweixinResponseData implements IApiResponseData {

	/**
	 * Serialization version id; altering it makes older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2418176679607899346L;

	/**
	 * Defaults to 0; any int is accepted by the setter.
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
