/*
 * Holds a nonce, an integer step, a message and a preMobile string as mutable IApiResponseData.
 * The setters keep the references they are given and validate nothing.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserInfoMonitorCompletedRealnamePreMobileLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3911604815828683759L;

	private String nonce;
	private int step;
	private String message;
	/**
	 * No format check is made here. Whatever string the caller sets, null included, comes back
	 * unchanged from getPreMobile.
	 */
	private String preMobile;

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

	public String getPreMobile() {
		return preMobile;
	}

	public void setPreMobile(String preMobile) {
		this.preMobile = preMobile;
	}
}
