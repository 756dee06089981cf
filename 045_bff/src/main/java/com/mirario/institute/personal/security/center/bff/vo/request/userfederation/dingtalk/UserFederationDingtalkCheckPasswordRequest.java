/*
 * Pairs a nonce with a password as an IApiRequest. The password is kept as a plain String exactly
 * as set, with no hashing, masking or null check in this class.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckPasswordRequest implements IApiRequest{
	private static final long serialVersionUID = -1090687487754767672L;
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
