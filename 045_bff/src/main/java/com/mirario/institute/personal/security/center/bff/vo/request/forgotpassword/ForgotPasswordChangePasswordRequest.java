/*
 * Carries a nonce together with a new password and its confirmation as three separate string
 * properties. The class does not compare the two passwords, so any equality check must happen
 * wherever they are read.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordChangePasswordRequest implements IApiRequest {

    private static final long serialVersionUID = 8495879001952460484L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 新密码
    */
    private String newPassword;

    /**
      * 确认密码
    */
    private String confirmPassword;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * Stores the new password unchanged, with no length or strength rule applied here.
     */
    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }
    public String getNewPassword() {
        return this.newPassword;
    }

    /**
     * Stored independently of the new password, so setting one never changes the other.
     */
    public void setConfirmPassword(final String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
    public String getConfirmPassword() {
        return this.confirmPassword;
    }
}
