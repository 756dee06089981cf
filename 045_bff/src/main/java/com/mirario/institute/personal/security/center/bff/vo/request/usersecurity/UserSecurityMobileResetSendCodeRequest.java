/*
 * Holds a nonce, a checkType, a mobile number and an email address for sending a reset code in the
 * mobile flow. Both contact fields may be set together or left null; nothing here ties checkType
 * to either of them.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileResetSendCodeRequest implements IApiRequest {
	
	private static final long serialVersionUID = -1785875788363663776L;

	private String nonce;

	/**
	 * checkType is a free string with no fixed set of values in this class.
	 */
	private String checkType;
	
	private String mobile;
	
	private String emailAddress;
	
	public void setNonce(String nonce) {
        this.nonce = nonce;
	}

	public String getNonce() {
        return this.nonce;
	}
	
	public void setCheckType(String checkType) {
        this.checkType = checkType;
	}

	public String getCheckType() {
        return this.checkType;
	}
	
	public void setMobile(String mobile) {
        this.mobile = mobile;
	}

	public String getMobile() {
        return this.mobile;
	}
	
	public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
	}

	public String getEmailAddress() {
        return this.emailAddress;
	}

}
