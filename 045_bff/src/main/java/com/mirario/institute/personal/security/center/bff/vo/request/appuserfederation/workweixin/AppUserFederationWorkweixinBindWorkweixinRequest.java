/*
 * Carries a nonce and a federated code as two string properties that start out null. They are
 * filled only through the setters, and nothing here checks, trims or combines the values.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinBindWorkweixinRequest implements IApiRequest {

    private static final long serialVersionUID = -8953524299821967031L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 联合编码
    */
    private String federatedCode;

    /**
     * Stores the argument as given, including null, and replaces any earlier value.
     */
    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    public void setFederatedCode(final String federatedCode) {
        this.federatedCode = federatedCode;
    }
    public String getFederatedCode() {
        return this.federatedCode;
    }
}
