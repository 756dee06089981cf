/*
 * Request bean carrying a nonce and two password strings, a new one and a confirmation, with plain
 * accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorChangePasswordRequest implements IApiRequest {

	private static final long serialVersionUID = 2891398910201416311L;

	private String nonce;
	private String newPassword;
	/**
	 * Nothing in this class compares this value with newPassword, so it does not enforce that the
	 * two match.
	 */
	private String confirmPassword;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
}
