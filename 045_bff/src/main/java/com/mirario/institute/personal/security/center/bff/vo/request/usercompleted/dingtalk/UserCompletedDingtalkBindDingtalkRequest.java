/*
 * Holds a nonce and a federated code for binding DingTalk. Both are plain strings stored exactly
 * as given. Unlike the Alipay and WeChat bind requests in this package tree, it has no forced-bind
 * flag, so it offers no way to ask for an existing binding to be replaced.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.dingtalk;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedDingtalkBindDingtalkRequest implements IApiRequest {

    private static final long serialVersionUID = 4863408091188107359L;

    private String nonce;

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
