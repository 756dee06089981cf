/*
 * Request bean for the unbind flow with the same nonce-and-code shape as the check-code request,
 * each value stored and returned as given.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationAlipayCheckCodeUnbindAlipayRequest implements IApiRequest {

	private static final long serialVersionUID = -1195479939432767965L;
	
	private String nonce;
	/**
	 * Stays null until setCode is called; no format or length check happens here.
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
