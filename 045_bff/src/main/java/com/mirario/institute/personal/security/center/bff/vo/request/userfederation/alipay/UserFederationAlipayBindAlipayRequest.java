/*
 * Pairs a nonce with a federated code in one IApiRequest object. It has the same two fields and
 * accessors as the Workweixin bind request but is a separate type. Values pass through setters and
 * getters unchanged, and unset fields are null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipayBindAlipayRequest
 */
public class UserFederationAlipayBindAlipayRequest implements IApiRequest {
    private static final long serialVersionUID = 5384336676316947108L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 授权码
     */
    private String federatedCode;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setFederatedCode(String federatedCode) {
        this.federatedCode = federatedCode;
    }

    public String getFederatedCode() {
        return this.federatedCode;
    }
}
