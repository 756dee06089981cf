/*
 * Holds only a nonce for an unbind request; the single field is null until setNonce runs and is
 * then returned as stored.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkUnbindDingtalkRequest implements IApiRequest {

	private static final long serialVersionUID = -1132351845129862666L;
	
	private String nonce;
		
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}
	
}
