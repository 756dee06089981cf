/*
 * Submits a nonce and a password for checking in safety mode; both are plain strings with no
 * validation here.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//安全模式校验密码
public class UserSecuritySafetyCheckPasswordRequest implements IApiRequest {
	private static final long serialVersionUID = -1500566361011514279L;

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
     * Stores the given reference as is; a later call replaces it.
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }
}
