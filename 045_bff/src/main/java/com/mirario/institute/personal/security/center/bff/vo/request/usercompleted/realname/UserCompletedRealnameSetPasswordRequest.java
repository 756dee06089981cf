package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * Carries a nonce, a password and a confirmation copy of it as three independent strings. No
 * getter or setter enforces any rule on them.
 */
public class UserCompletedRealnameSetPasswordRequest implements IApiRequest {

    private static final long serialVersionUID = -7843356775118977440L;

    private String nonce;

    private String password;

    /**
     * Stored separately from the password, and nothing in this bean compares the two. Matching
     * them, and deciding what a null or empty copy means, is left to whoever reads the request.
     */
    private String confirmPassword;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getConfirmPassword() {
        return this.confirmPassword;
    }

}
