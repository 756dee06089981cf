package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.Date;

/**
 * Request bean for an appeal submission: nonce, mobile, email, the three history Strings,
 * lastLoginDate, lastLoginEntryPoint and reason. Every field is a plain mutable property with no
 * validation, so any part the caller omits is null.
 */
public class AccountAppealRequest implements IApiRequest {

	private static final long serialVersionUID = 4131543844738628940L;

	private String nonce;
	private String mobile;
	private String email;
	/**
	 * passwordHistory, secureMobileHistory and secureEmailHistory are each a single String rather
	 * than a list, and any structure inside them is not parsed here.
	 */
	private String passwordHistory;
	private String secureMobileHistory;
	private String secureEmailHistory;
	/**
	 * The only non-String field. It holds a java.util.Date, so incoming text has to be converted
	 * before it is set, and the setter stores the same Date object rather than a copy.
	 */
	private Date lastLoginDate;
	private String lastLoginEntryPoint;
	private String reason;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPasswordHistory() {
		return passwordHistory;
	}

	public void setPasswordHistory(String passwordHistory) {
		this.passwordHistory = passwordHistory;
	}

	public String getSecureMobileHistory() {
		return secureMobileHistory;
	}

	public void setSecureMobileHistory(String secureMobileHistory) {
		this.secureMobileHistory = secureMobileHistory;
	}

	public String getSecureEmailHistory() {
		return secureEmailHistory;
	}

	public void setSecureEmailHistory(String secureEmailHistory) {
		this.secureEmailHistory = secureEmailHistory;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLastLoginEntryPoint() {
		return lastLoginEntryPoint;
	}

	public void setLastLoginEntryPoint(String lastLoginEntryPoint) {
		this.lastLoginEntryPoint = lastLoginEntryPoint;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
