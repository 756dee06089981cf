package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Unbind counterpart of the send-code request, holding a nonce and a free-text checkType as an
 * IApiRequest. Neither field is validated, so any string or null passes through unchanged.
 */
public class UserFederationDingtalkSendCodeUnbindDingtalkRequest implements IApiRequest{
	private static final long serialVersionUID = -4445186034444877504L;
    private String nonce;
    private String checkType;
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getNonce() {
		return nonce;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	public String getCheckType() {
		return checkType;
	}
}
