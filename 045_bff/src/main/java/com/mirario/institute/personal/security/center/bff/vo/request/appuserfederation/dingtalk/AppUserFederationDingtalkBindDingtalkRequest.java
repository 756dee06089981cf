/*
 * Holds a nonce and a federated code for a bind request; values are stored and returned unchanged,
 * and nothing here validates them.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkBindDingtalkRequest implements IApiRequest {

	private static final long serialVersionUID = 1367467915821111470L;

	private String nonce;
	/**
	 * Named federatedCode here, unlike the federatedAuthCode field of the Alipay bind request, so
	 * accessors differ between the two.
	 */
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
