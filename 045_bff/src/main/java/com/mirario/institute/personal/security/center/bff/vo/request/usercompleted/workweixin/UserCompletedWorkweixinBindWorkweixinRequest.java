/*
 * Pairs a nonce with a federated code in one IApiRequest object. The code is kept as an opaque
 * string, with no parsing or length check. Both fields remain null until their setters are called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedWorkweixinBindWorkweixinRequest
 */
public class UserCompletedWorkweixinBindWorkweixinRequest implements IApiRequest {
    private static final long serialVersionUID = 6480136526763046390L;
    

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
