/*
 * Request bean holding a nonce and a check type, both free-form strings that are stored and
 * returned exactly as set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkSendCodeRequest implements IApiRequest {

	private static final long serialVersionUID = -4273226209533350267L;
	
	private String nonce;
	/**
	 * A String rather than an enum, so unrecognised values pass through this class without error.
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
