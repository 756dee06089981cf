/*
 * Pairs a nonce with a username, both strings stored and returned as is.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordCheckUserInfoRequest implements IApiRequest {

    private static final long serialVersionUID = 191027075939719337L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 用户名
    */
    private String username;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * No trimming or lookup happens here, so a username with stray spaces is kept exactly as sent.
     */
    public void setUsername(final String username) {
        this.username = username;
    }
    public String getUsername() {
        return this.username;
    }
}
