/*
 * Holds a nonce and a check type as two nullable string properties with direct setters and
 * getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSendCodeRequest implements IApiRequest {

    private static final long serialVersionUID = 6157768030361471684L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 验证方式
    */
    private String checkType;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * No check against known types is made here, so null or empty values are stored the same as
     * any other.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }
    public String getCheckType() {
        return this.checkType;
    }
}
