/*
 * Request bean carrying a nonce, a code string and a boxed Boolean flag, each behind a plain
 * getter and setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnamePreMobileCheckRequest implements IApiRequest {

	private static final long serialVersionUID = 4520483600863818593L;

	private String nonce;
	private String code;
	/**
	 * Three-state value: null when unset, otherwise true or false; unboxing it without a null
	 * check throws NullPointerException.
	 */
	private Boolean useAsSecureMobile;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getUseAsSecureMobile() {
		return useAsSecureMobile;
	}

	public void setUseAsSecureMobile(Boolean useAsSecureMobile) {
		this.useAsSecureMobile = useAsSecureMobile;
	}
}
