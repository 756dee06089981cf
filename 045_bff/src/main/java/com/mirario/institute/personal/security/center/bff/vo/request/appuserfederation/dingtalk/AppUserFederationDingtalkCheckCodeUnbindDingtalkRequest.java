/*
 * Unbind-flow request with the same nonce-and-code pair as the check-code request, each stored and
 * returned as given.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationDingtalkCheckCodeUnbindDingtalkRequest implements IApiRequest {

	private static final long serialVersionUID = -4252247921687000700L;
	
	private String nonce;
	/**
	 * Stays null until setCode is called; the setter accepts any string without checking it.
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
