/*
 * Holds a nonce, a check type and two contact fields, a mobile number and an email address, all as
 * strings. The class does not tie the check type to either contact field, so both, one or neither
 * may be set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.forgotpassword;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class ForgotPasswordSafetyCertificateIdentityResetSendCodeRequest implements IApiRequest {

    private static final long serialVersionUID = 5714410485367218202L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 发送类型
    */
    private String checkType;
    /**
     * Mobile number kept as a raw string with no format check.
     */
    private String mobile;
    /**
     * Email address stored unchanged; nothing here validates its shape.
     */
    private String emailAddress;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    public String getNonce() {
        return this.nonce;
    }

    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }
    public String getCheckType() {
        return this.checkType;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return this.mobile;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }
    public String getEmailAddress() {
        return this.emailAddress;
    }
}
