/*
 * Holds the result of a user password check: a nonce, an int step and a message, plus a
 * SecurityFlowConfig and the user id. It is a plain mutable bean with no logic. Every field starts
 * at null, or 0 for step, until its setter is called, and the setters store values without
 * checking them.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userpassword.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class UserPasswordCheckPasswordResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5781653026773899530L;

	private String nonce;
    /**
     * A primitive int, so an unset step reads as 0 rather than null.
     */
    private int step;
    private String message;

    private SecurityFlowConfig securityFlowConfig;

    private String userId;
    
    public String getNonce() {
		return nonce;
	}

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public int getStep() {
		return step;
	}

	public void setStep(final int step) {
		this.step = step;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public SecurityFlowConfig getSecurityFlowConfig() {
		return securityFlowConfig;
	}

	public void setSecurityFlowConfig(final SecurityFlowConfig securityFlowConfig) {
		this.securityFlowConfig = securityFlowConfig;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

}
