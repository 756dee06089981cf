/*
 * Wraps only a nonce in one IApiRequest object, with no code, password or answer alongside it. The
 * nonce is null until setNonce is called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayUnbindAlipayRequest
 */
public class UserFederationAlipayUnbindAlipayRequest implements IApiRequest {
    private static final long serialVersionUID = -4679217845108775840L;
    

    /**
     * 随机数
     */
    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }
}
