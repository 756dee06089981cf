/*
 * Carries a password-change request as a mutable bean: a nonce, the new password and its
 * confirmation, each set and read through plain accessors with no checks, so null or mismatched
 * values pass through unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserPasswordChangePasswordRequest implements IApiRequest {

	private static final long serialVersionUID = -575008320784608744L;
	
	private String nonce;
	
	private String newPassword;
	
	private String confirmPassword;

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public String getNonce() {
		return this.nonce;
	}
	
	/**
	 * This class never compares newPassword with confirmPassword; a mismatch is stored as readily
	 * as a match.
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	
	public String getNewPassword() {
		return this.newPassword;
	}
	
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	public String getConfirmPassword() {
		return this.confirmPassword;
	}
	
}
