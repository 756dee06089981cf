/*
 * Submits a nonce and an otp code in safety mode; it has the same shape as the code check request
 * but is a distinct type.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//安全模式校验otp口令
public class UserSecuritySafetyCheckOtpCodeRequest implements IApiRequest {
	private static final long serialVersionUID = -4204283721851717381L;

	// 会话串
    private String nonce;

    // otp口令
    private String code;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * The field is named code although it holds the otp value, so callers read it with getCode.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
