/*
 * Request bean with a nonce, a code and the useAsSecureEmailAddress flag.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ActiveUserCheckCodeByPreEmailAddressRequest implements IApiRequest {

	private static final long serialVersionUID = 5448434425118252139L;

	private String nonce;
	private String code;
	/**
	 * A Boolean wrapper rather than a primitive, so an unsent value stays null instead of false
	 * and can be told apart from an explicit false.
	 */
	private Boolean useAsSecureEmailAddress;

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

	public Boolean getUseAsSecureEmailAddress() {
		return useAsSecureEmailAddress;
	}

	public void setUseAsSecureEmailAddress(Boolean useAsSecureEmailAddress) {
		this.useAsSecureEmailAddress = useAsSecureEmailAddress;
	}
}
