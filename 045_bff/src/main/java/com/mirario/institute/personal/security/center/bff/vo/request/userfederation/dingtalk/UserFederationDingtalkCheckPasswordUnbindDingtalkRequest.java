/*
 * Holds a nonce and a password for the unbind check, as an IApiRequest separate from the plain
 * password-check request. Values are stored as given and stay null until their setters run.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckPasswordUnbindDingtalkRequest implements IApiRequest{
	private static final long serialVersionUID = -5516585547695764113L;
    private String nonce;
    private String password;
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getNonce() {
		return nonce;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
}
