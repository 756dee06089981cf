/*
 * Holds the result of the password check in the safety flow. It has the same five fields as the
 * other check-password responses: nonce, step, message, SecurityFlowConfig and user id. Each of
 * these classes declares its own copy of the fields, so a change to one does not reach the others.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class UserSecuritySafetyCheckPasswordResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3124452747289481659L;

	private String nonce;
    private int step;
    private String message;

    private SecurityFlowConfig securityFlowConfig;

    /**
     * Null until setUserId is called.
     */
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
