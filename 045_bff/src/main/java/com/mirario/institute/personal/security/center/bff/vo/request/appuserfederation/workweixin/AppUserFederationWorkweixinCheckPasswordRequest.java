/*
 * Bundles a nonce with a password as two string properties. The setters store their arguments
 * directly and the getters return them, with no checking in between.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckPasswordRequest implements IApiRequest {

    private static final long serialVersionUID = 2739168876322157256L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 口令
    */
    private String password;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * The password is kept as given in a plain String field, so it stays in memory for as long as
     * the object does.
     */
    public void setPassword(final String password) {
        this.password = password;
    }
    public String getPassword() {
        return this.password;
    }
}
