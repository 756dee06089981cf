/*
 * Holds a nonce and a code as an IApiRequest. The class only stores and returns them, so both stay
 * null until set, and no format or length check happens here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckCodeRequest implements IApiRequest{
    private static final long serialVersionUID = -334568379734588467L;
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
