/*
 * Sends the nonce and the verification code for the security-question flow; it has the same shape
 * as the password-flow code check but is kept as its own type.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密保方式校验验证码
public class UserSecurityQuestionCheckCodeRequest implements IApiRequest {
	private static final long serialVersionUID = -7986783274179935768L;

	// 会话串
    private String nonce;

    // 验证码
    private String code;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * The code is kept as a String, so its exact characters are preserved.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
