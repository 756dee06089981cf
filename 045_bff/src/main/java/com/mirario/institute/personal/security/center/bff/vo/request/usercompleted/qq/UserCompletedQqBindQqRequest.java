/*
 * Holds a nonce and a federated code for binding QQ, with no forced-bind flag. Both strings are
 * stored exactly as set and read back unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.qq;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedQqBindQqRequest implements IApiRequest {

    private static final long serialVersionUID = -1750574172047448083L;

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
