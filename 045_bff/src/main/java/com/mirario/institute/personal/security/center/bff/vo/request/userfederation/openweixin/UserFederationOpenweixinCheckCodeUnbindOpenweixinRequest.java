/*
 * Same fields as the plain check-code request, a nonce and a code, in a separate IApiRequest type
 * for the unbind flow. Values are stored unchanged and stay null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationOpenweixinCheckCodeUnbindOpenweixinRequest implements IApiRequest{
	private static final long serialVersionUID = 1302776606661315369L;
	private String nonce;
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
