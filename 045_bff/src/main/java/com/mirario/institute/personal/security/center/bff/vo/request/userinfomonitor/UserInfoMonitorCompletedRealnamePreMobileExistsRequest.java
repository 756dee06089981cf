/*
 * Request bean whose only field is a nonce string, stored by setNonce and returned unchanged by
 * getNonce, null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnamePreMobileExistsRequest implements IApiRequest {

	private static final long serialVersionUID = 8210887159475738869L;

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
