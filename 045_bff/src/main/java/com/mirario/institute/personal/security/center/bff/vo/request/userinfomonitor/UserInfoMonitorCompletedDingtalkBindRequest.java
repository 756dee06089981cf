/*
 * Request bean with a nonce and a federated code string. Unlike the similar bean with a forcedBind
 * flag, it carries no Boolean, and both values pass through unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedDingtalkBindRequest implements IApiRequest {

	private static final long serialVersionUID = 2633596379136677337L;

	private String nonce;
	private String federatedCode;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getFederatedCode() {
		return federatedCode;
	}

	public void setFederatedCode(String federatedCode) {
		this.federatedCode = federatedCode;
	}
}
