/*
 * Save reply for the portrait flow, reduced to a step and a message, with no nonce returned.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.portrait.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserCompletedPortraitSavePortraitResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4589355811931357699L;

	/**
	 * Defaults to 0 when left unset.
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
