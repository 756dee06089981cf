/*
 * Requests a reset code in the security-question flow, carrying a nonce, a check type and both
 * mobile and email destinations as plain strings.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityQuestionResetSendCodeRequest implements IApiRequest {
	private static final long serialVersionUID = 7717197751586933080L;

	// 会话串
	private String nonce;

	// 验证方式
	private String checkType;

	// 手机号
	private String mobile;

	// 邮箱地址
	private String emailAddress;

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return this.nonce;
	}

	/**
	 * A free-text value; no allowed set is defined here.
	 */
	public void setCheckType(final String checkType) {
		this.checkType = checkType;
	}

	public String getCheckType() {
		return this.checkType;
	}

	/**
	 * The number is kept as a String, so formatting such as leading zeros or a plus sign survives
	 * unchanged.
	 */
	public void setMobile(final String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setEmailAddress(final String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getEmailAddress() {
		return this.emailAddress;
	}
}
