/*
 * Pairs a nonce with a code in one IApiRequest object. The field comment calls the value otpCode,
 * but the accessors are getCode and setCode, so any JavaBeans-style access sees the property as
 * code. Unset fields read as null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationSafetyCheckOtpCodeRequest
 */
public class UserFederationSafetyCheckOtpCodeRequest implements IApiRequest {
    private static final long serialVersionUID = -3005432778917269804L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * otpCode
     */
    private String code;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
