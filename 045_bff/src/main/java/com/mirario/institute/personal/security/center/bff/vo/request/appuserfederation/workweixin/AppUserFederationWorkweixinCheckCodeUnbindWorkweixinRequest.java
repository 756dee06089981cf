/*
 * Has the same shape as the other code-carrying requests: a nonce and a code, stored and returned
 * unchanged, and null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckCodeUnbindWorkweixinRequest implements IApiRequest {

    /**
     * Fixed version id for Java serialization; changing it stops instances written with the old
     * value from being read back.
     */
    private static final long serialVersionUID = 4130773868056164624L;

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

    public void setCode(final String code) {
        this.code = code;
    }
    public String getCode() {
        return this.code;
    }
}
