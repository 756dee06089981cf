/*
 * Mutable request bean holding a nonce and a boxed Boolean flag, each behind a plain getter and
 * setter.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 496156970004312591L;

	private String nonce;
	/**
	 * May be null as well as true or false; callers must handle null before unboxing, or they get
	 * a NullPointerException.
	 */
	private Boolean useAsSecureEmailAddress;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public Boolean getUseAsSecureEmailAddress() {
		return useAsSecureEmailAddress;
	}

	public void setUseAsSecureEmailAddress(Boolean useAsSecureEmailAddress) {
		this.useAsSecureEmailAddress = useAsSecureEmailAddress;
	}
}
