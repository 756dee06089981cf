/*
 * Carries the nonce and the verification code submitted in the password-based flow, as plain
 * settable fields.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密码方式校验验证码请求对象
public class UserSecurityPasswordCheckCodeRequest implements IApiRequest {
	private static final long serialVersionUID = 6111542611932404084L;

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
     * The code is kept as a String, so leading zeros and surrounding spaces reach the handler
     * exactly as sent.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

}
