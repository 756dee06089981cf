/*
 * Holds a success flag together with a nonce, an integer step and a message as mutable
 * IApiResponseData. The flag and step are primitives, so unset values read as false and 0 rather
 * than null.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorCompletedStatusUpdateResponseData implements IApiResponseData {

	/**
	 * This is an explicit serialVersionUID. Changing it makes instances that were Java-serialized
	 * under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 355457503024305219L;

	private boolean success;
	private String nonce;
	private int step;
	private String message;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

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
