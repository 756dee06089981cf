/*
 * Mutable holder for a password change request: a nonce, the new password and its confirmation,
 * each filled through a setter and read back through its getter.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//修改密码
public class UserSecurityPasswordChangePasswordRequest implements IApiRequest {
	/**
	 * An explicit serialization version, so adding fields does not change the identifier that Java
	 * serialization compares on load.
	 */
	private static final long serialVersionUID = 3264664365516573781L;

	// 会话串
    private String nonce;

    // 新密码
    private String newPassword;

    // 确认密码
    private String confirmPassword;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    /**
     * Stored as given; nothing in this class compares it with newPassword or rejects null.
     */
    public void setConfirmPassword(final String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getConfirmPassword() {
        return this.confirmPassword;
    }
}
