/*
 * Mutable request bean with a nonce and a code; both start null and pass through their setters and
 * getters untouched.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckCodeRequest implements IApiRequest {

	private static final long serialVersionUID = 8145776007653566615L;
	
	private String nonce;
	/**
	 * No null, blank or length check is applied to the code in this class.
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
