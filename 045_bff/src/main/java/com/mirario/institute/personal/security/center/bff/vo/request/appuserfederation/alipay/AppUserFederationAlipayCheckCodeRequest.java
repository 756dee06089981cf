/*
 * Pairs a nonce with a code in a mutable request bean; both fields start null and are stored and
 * returned without validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = -9055516171736380849L;
	
	private String nonce;
	/**
	 * This class does not check the code for null, blank or length.
	 */
	private String code;
	
	public void setNonce(String nonce) {
		this.nonce = nonce;	
	}
	
	public String getNonce() {
		return nonce;	
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
}
