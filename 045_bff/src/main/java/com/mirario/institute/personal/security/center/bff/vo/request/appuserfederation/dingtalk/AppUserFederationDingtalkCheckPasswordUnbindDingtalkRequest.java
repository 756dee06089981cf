/*
 * Unbind-flow counterpart of the password check request: a nonce plus a password, each stored and
 * returned exactly as set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckPasswordUnbindDingtalkRequest implements IApiRequest {

	/**
	 * A fixed serial version keeps serialized instances compatible while the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = -8333758178662931255L;
	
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
