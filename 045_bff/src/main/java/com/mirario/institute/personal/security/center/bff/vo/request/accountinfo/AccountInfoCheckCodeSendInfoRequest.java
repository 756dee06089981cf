/*
 * Request bean with five Strings: nonce, userCertificateNumber, userName, mobile and code, each
 * stored exactly as sent with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountinfo;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountInfoCheckCodeSendInfoRequest implements IApiRequest {

	private static final long serialVersionUID = 7533967670190571056L;

	private String nonce;
	/**
	 * userCertificateNumber is a String, so letters or leading zeros in a certificate number are
	 * kept.
	 */
	private String userCertificateNumber;
	private String userName;
	private String mobile;
	/**
	 * All five fields are independent; nothing here requires code to be present when mobile is, or
	 * the reverse.
	 */
	private String code;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getUserCertificateNumber() {
		return userCertificateNumber;
	}

	public void setUserCertificateNumber(String userCertificateNumber) {
		this.userCertificateNumber = userCertificateNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
