/*
 * Holds a nonce and a password as nullable string properties, written by the setters and read back
 * by the getters without change.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckPasswordUnbindWorkweixinRequest implements IApiRequest {

    private static final long serialVersionUID = 3271178486181441147L;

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
     * No emptiness, length or match check happens here, so whatever string arrives, null included,
     * is stored.
     */
    public void setPassword(final String password) {
        this.password = password;
    }
    public String getPassword() {
        return this.password;
    }
}
