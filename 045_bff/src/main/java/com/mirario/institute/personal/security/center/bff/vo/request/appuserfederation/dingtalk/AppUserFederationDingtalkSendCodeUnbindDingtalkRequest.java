/*
 * Unbind-flow version of the send-code request, carrying a nonce and a check type through the same
 * plain setters and getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkSendCodeUnbindDingtalkRequest implements IApiRequest {

	private static final long serialVersionUID = 8979146450576197480L;
	
	private String nonce;
	/**
	 * Accepts any string, null included, because the setter performs no validation.
	 */
	private String checkType;
	
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}
	
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckType() {
		return checkType;
	}
	
}
