/*
 * Asks for a verification code in the password-based flow, giving only a nonce and a check type,
 * with no destination fields.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密码方式请求验证码请求对象
public class UserSecurityPasswordSendCodeRequest implements IApiRequest {
	private static final long serialVersionUID = 6111542611932404084L;

	// 会话串
    private String nonce;

    // 验证方式
    private String checkType;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * Takes any string, null included; the class itself defines no valid values.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public String getCheckType() {
        return this.checkType;
    }

}
