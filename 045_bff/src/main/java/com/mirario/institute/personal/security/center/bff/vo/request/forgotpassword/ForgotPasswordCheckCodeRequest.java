/*
 * Keeps a nonce and a code as plain string properties, each null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordCheckCodeRequest implements IApiRequest {

    private static final long serialVersionUID = -6739618735587663395L;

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
     * Stores the code unchanged, with no length or digit check applied.
     */
    public void setCode(final String code) {
        this.code = code;
    }
    public String getCode() {
        return this.code;
    }
}
