/*
 * Carries a nonce and a federated code as an IApiRequest for binding. Both fields start null, and
 * the setters store values exactly as given, with no trimming or validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationOpenweixinBindOpenweixinRequest implements IApiRequest{
	private static final long serialVersionUID = 5384336676316947108L;
	private String nonce;
	private String federatedCode;
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getNonce() {
		return nonce;
	}
	public void setFederatedCode(String federatedCode) {
		this.federatedCode = federatedCode;
	}
	public String getFederatedCode() {
		return federatedCode;
	}
}
