/*
 * Holds the reply to the start of OTP secret setup. It carries nonce, step and message, the
 * SecurityFlowConfig for the flow, and a flag saying whether a password identity check is enabled.
 * It is a plain mutable bean filled through setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;

public class UserSecurityOtpSecretInitOtpSecretResponseData implements IApiResponseData {
    
	private static final long serialVersionUID = 281769038519248273L;
	private String nonce;
    private int step;
    private String message;
    /**
     * A Boolean object rather than a primitive, so it has three states: null when never set, and
     * true or false otherwise. Code that unboxes it to boolean throws a NullPointerException in
     * the null case.
     */
    private Boolean identityAuthCheckPasswordEnabled;
    private SecurityFlowConfig securityFlowConfig;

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

	public Boolean getIdentityAuthCheckPasswordEnabled() {
		return identityAuthCheckPasswordEnabled;
	}

	public void setIdentityAuthCheckPasswordEnabled(final Boolean identityAuthCheckPasswordEnabled) {
		this.identityAuthCheckPasswordEnabled = identityAuthCheckPasswordEnabled;
	}

	public SecurityFlowConfig getSecurityFlowConfig() {
		return securityFlowConfig;
	}

	public void setSecurityFlowConfig(final SecurityFlowConfig securityFlowConfig) {
		this.securityFlowConfig = securityFlowConfig;
	}

}
