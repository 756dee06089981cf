/*
 * Asks for a verification code in the security-question flow using only a nonce and a check type,
 * without destination fields.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密保方式请求验证码对象
public class UserSecurityQuestionSendCodeRequest implements IApiRequest {
	private static final long serialVersionUID = -1452966230272916180L;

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
     * Any string, null included, is stored as given.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public String getCheckType() {
        return this.checkType;
    }
}
