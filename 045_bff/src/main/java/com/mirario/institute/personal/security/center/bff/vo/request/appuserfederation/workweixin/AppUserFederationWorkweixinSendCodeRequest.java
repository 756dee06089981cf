/*
 * Carries a nonce and a check type as string properties that the setters fill and the getters
 * return unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinSendCodeRequest implements IApiRequest {

    private static final long serialVersionUID = -8015152034847422025L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 发送类型
    */
    private String checkType;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    /**
     * The check type is a free-form String, so any value, including null or empty, is accepted
     * here and any check falls to the code that reads it.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }
    public String getCheckType() {
        return this.checkType;
    }
}
