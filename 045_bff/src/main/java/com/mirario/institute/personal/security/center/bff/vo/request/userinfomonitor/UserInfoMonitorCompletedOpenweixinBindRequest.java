/*
 * Request bean holding a nonce, a federated code and a boxed Boolean forcedBind flag, each with a
 * plain getter and setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedOpenweixinBindRequest implements IApiRequest {

	private static final long serialVersionUID = 6556257873812969580L;

	private String nonce;
	private String federatedCode;
	/**
	 * May be null as well as true or false, so check it for null before unboxing.
	 */
	private Boolean forcedBind;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getFederatedCode() {
		return federatedCode;
	}

	public void setFederatedCode(String federatedCode) {
		this.federatedCode = federatedCode;
	}

	public Boolean getForcedBind() {
		return forcedBind;
	}

	public void setForcedBind(Boolean forcedBind) {
		this.forcedBind = forcedBind;
	}
}
