package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Carries only a nonce as an IApiRequest. It stays null until setNonce is called, and any string
 * is accepted.
 */
public class UserFederationDingtalkUnbindDingtalkRequest implements IApiRequest{
    private static final long serialVersionUID = 2832008761435272418L;
	private String nonce;
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getNonce() {
		return nonce;
	}
}
