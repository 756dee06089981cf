/*
 * Holds a nonce and a check type, both nullable strings stored and returned exactly as given.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinSendCodeUnbindWorkweixinRequest implements IApiRequest {

    private static final long serialVersionUID = -5053374742717826566L;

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
     * No list of allowed check types exists in this class, so an unknown value is kept the same
     * way as a known one.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }
    public String getCheckType() {
        return this.checkType;
    }
}
