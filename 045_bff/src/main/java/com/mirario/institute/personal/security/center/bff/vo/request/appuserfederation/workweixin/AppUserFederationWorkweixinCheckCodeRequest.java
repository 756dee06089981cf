/*
 * Holds a nonce and a code as plain string properties, both null until their setters run and
 * returned by the getters exactly as stored.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckCodeRequest implements IApiRequest {

    private static final long serialVersionUID = -4510609081276778944L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 验证码
    */
    private String code;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * No format or length check is made, so an empty or null code is kept as is.
     */
    public void setCode(final String code) {
        this.code = code;
    }
    public String getCode() {
        return this.code;
    }
}
