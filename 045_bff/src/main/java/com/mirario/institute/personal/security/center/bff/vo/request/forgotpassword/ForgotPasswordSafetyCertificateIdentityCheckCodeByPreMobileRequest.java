/*
 * Holds a nonce and a code as two nullable string properties, with setters that store and getters
 * that return them unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSafetyCertificateIdentityCheckCodeByPreMobileRequest implements IApiRequest {

    private static final long serialVersionUID = -6833438525219784908L;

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
     * An empty or null code is accepted and kept as is, replacing any earlier value.
     */
    public void setCode(final String code) {
        this.code = code;
    }
    public String getCode() {
        return this.code;
    }
}
