/*
 * Pairs a nonce with a checkType string in one IApiRequest object. checkType is free text: the
 * class defines no allowed values and accepts any string, including null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userfederation.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserFederationAlipaySendCodeRequest
 */
public class UserFederationAlipaySendCodeRequest implements IApiRequest {
    private static final long serialVersionUID = 411320114462558924L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * checkType
     */
    private String checkType;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCheckType() {
        return this.checkType;
    }
}
