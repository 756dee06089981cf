/*
 * Request bean with a nonce string and a boxed Boolean flag, both stored and returned unchanged by
 * their accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserUseAsSecureMobileByPreMobileRequest implements IApiRequest {

	private static final long serialVersionUID = 6083603376722493468L;

	private String nonce;
	/**
	 * Has three states: null when never set, otherwise true or false.
	 */
	private Boolean useAsSecureMobile;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public Boolean getUseAsSecureMobile() {
		return useAsSecureMobile;
	}

	public void setUseAsSecureMobile(Boolean useAsSecureMobile) {
		this.useAsSecureMobile = useAsSecureMobile;
	}
}
