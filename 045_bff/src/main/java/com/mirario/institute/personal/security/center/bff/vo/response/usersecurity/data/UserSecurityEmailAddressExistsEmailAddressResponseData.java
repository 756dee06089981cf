/*
 * Holds an existence flag with a nonce and an integer step as mutable IApiResponseData. It carries
 * no message field.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class UserSecurityEmailAddressExistsEmailAddressResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2074314571644063536L;

	private String nonce;
	private int step;
	/**
	 * This is a primitive, so it reads false until set. getExists still maps to a property named
	 * exists under JavaBeans naming.
	 */
	private boolean exists;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean getExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}
}
