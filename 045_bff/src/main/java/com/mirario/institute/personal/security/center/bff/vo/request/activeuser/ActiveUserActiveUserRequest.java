/*
 * Request bean with a nonce, newPassword, confirmPassword and a list of accountIds, all set
 * through plain setters with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.List;

public class ActiveUserActiveUserRequest implements IApiRequest {

	private static final long serialVersionUID = 1407787312251849026L;

	private String nonce;
	private String newPassword;
	private String confirmPassword;
	/**
	 * The setter keeps the caller's list itself rather than a copy, so later changes to that list
	 * show through getAccountIds. It is null when not sent.
	 */
	private List<String> accountIds;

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

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<String> accountIds) {
		this.accountIds = accountIds;
	}
}
