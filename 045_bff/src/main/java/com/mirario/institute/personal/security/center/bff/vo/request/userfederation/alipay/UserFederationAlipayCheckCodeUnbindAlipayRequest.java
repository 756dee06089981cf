/*
 * Pairs a nonce with a verification code for the unbind path in one IApiRequest object. Its fields
 * and accessors match the check-code request exactly, yet the two remain distinct types. Nothing
 * is validated, and unset fields stay null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayCheckCodeUnbindAlipayRequest
 */
public class UserFederationAlipayCheckCodeUnbindAlipayRequest implements IApiRequest {
    private static final long serialVersionUID = 1302776606661315369L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 验证码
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
