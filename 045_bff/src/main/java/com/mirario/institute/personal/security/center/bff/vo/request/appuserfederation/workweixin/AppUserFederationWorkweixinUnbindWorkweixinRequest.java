/*
 * Wraps a single nonce string, the only property this request carries, which is null until the
 * setter is called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 *
 * @Description: APP解除绑定企业微信请求对象
 */
public class AppUserFederationWorkweixinUnbindWorkweixinRequest implements IApiRequest {

    private static final long serialVersionUID = -420817553524008674L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
     * Overwrites any earlier value without checks.
     */
    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }
}
