/*
 * Same shape as the plain check-code request, a nonce plus a code, kept as its own IApiRequest
 * type for the unbind flow. The fields stay null until set, and nothing is validated here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserFederationDingtalkCheckCodeUnbindDingtalkRequest implements IApiRequest{
    private static final long serialVersionUID = 1742100701485778649L;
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
