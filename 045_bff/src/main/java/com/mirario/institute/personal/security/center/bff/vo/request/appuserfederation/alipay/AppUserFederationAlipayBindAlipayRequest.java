/*
 * Carries a nonce and a federated auth code for a bind request as a mutable bean; setters store
 * each value as given and getters return it unchanged, with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayBindAlipayRequest implements IApiRequest {

	/**
	 * A fixed serial version keeps the serialized form stable for as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = -4518058236227991963L;

	private String nonce;
	private String federatedAuthCode;
	
	public void setNonce(String nonce) {
		this.nonce = nonce;	
	}
	
	public String getNonce() {
		return nonce;	
	}
	
	public void setFederatedAuthCode(String federatedAuthCode) {
		this.federatedAuthCode = federatedAuthCode;
	}
	
	public String getFederatedAuthCode() {
		return federatedAuthCode;
	}
	
}
