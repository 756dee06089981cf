/*
 * Carries only a nonce under IApiRequest; the field starts null and holds whatever string setNonce
 * last received, unchecked.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationQqUnbindQqRequest implements IApiRequest {

	private static final long serialVersionUID = -5916582565716486103L;

	/* 一次性随机数，可以使用UUID */
	private String nonce;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

}
