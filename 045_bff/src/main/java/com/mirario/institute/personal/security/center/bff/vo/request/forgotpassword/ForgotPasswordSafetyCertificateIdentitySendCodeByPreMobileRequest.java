/*
 * Carries only a nonce string, which is null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSafetyCertificateIdentitySendCodeByPreMobileRequest implements IApiRequest {

    private static final long serialVersionUID = 6685603260660319626L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
     * Stores the argument directly, overwriting any earlier value.
     */
    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }
}
