/*
 * Request bean combining a nonce and code with newPassword and confirmPassword, a list of
 * accountIds, and mobile and emailAddress Strings. It has the same shape as
 * ActiveUserActiveUserRequest plus code, mobile and emailAddress, and none of the fields is
 * validated here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.activeuser;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.List;

public class ActiveUserCheckCodeActiveUserRequest implements IApiRequest {

	private static final long serialVersionUID = 4818834700944179402L;

	private String nonce;
	private String code;
	private String newPassword;
	private String confirmPassword;
	/**
	 * The setter stores the caller's list without copying, so changes made to it later are visible
	 * through the getter. It is null when absent.
	 */
	private List<String> accountIds;
	private String mobile;
	private String emailAddress;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
