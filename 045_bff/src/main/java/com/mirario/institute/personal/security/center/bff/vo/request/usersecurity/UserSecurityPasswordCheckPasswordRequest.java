/*
 * Holds a nonce and a password to be checked in the password-based flow; each field is set and
 * read on its own, with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密码方式校验密码
public class UserSecurityPasswordCheckPasswordRequest implements IApiRequest {
	private static final long serialVersionUID = 3264664365516573781L;

	// 会话串
    private String nonce;

    // 密码
    private String password;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * Keeps the plain string reference; no hashing or trimming happens here.
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }
}
