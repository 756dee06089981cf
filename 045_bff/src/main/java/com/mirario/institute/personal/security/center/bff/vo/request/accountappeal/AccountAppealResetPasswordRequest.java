/*
 * Request bean with a nonce plus newPassword and confirmPassword, all plain Strings.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealResetPasswordRequest implements IApiRequest {

	/**
	 * Read only by Java serialization. Changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1268780438898064588L;

	private String nonce;
	private String newPassword;
	/**
	 * Held separately from newPassword; this class does not compare the two values.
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
