/*
 * Pairs a nonce with a login password in one IApiRequest object. The password is held in a plain
 * String field and the getter returns it unchanged; the class itself does no hashing, masking or
 * length check.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayCheckPasswordRequest
 */
public class UserFederationAlipayCheckPasswordRequest implements IApiRequest {
    private static final long serialVersionUID = 8897743053776653430L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 登录密码
     */
    private String password;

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
}
