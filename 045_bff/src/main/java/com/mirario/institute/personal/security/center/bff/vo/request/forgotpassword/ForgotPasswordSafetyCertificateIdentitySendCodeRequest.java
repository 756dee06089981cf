/*
 * Holds a nonce and a check type as strings and returns them through the getters exactly as set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSafetyCertificateIdentitySendCodeRequest implements IApiRequest {

    private static final long serialVersionUID = -2007978453846878796L;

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
     * Any string is accepted as the check type, because no set of allowed values is declared in
     * this class.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }
    public String getCheckType() {
        return this.checkType;
    }
}
