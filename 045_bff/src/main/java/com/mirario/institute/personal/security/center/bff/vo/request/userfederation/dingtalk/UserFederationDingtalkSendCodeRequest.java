package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Holds a nonce and a checkType string as an IApiRequest. The checkType is free text here, not an
 * enum, so any value, including null or empty, is accepted and stored as given.
 */
public class UserFederationDingtalkSendCodeRequest implements IApiRequest{
	private static final long serialVersionUID = 8715279558665211095L;
    private String nonce;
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
