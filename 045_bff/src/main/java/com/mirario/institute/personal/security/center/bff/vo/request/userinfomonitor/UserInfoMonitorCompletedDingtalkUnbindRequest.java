/*
 * Single-field request bean: setNonce writes the nonce and getNonce reads it back unchanged, null
 * until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedDingtalkUnbindRequest implements IApiRequest {

	private static final long serialVersionUID = 3973249245099677752L;

	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
