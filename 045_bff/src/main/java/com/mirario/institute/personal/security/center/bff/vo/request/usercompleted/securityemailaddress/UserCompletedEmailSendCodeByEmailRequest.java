/*
 * Carries a nonce and an email address as one IApiRequest object, with no code field, unlike the
 * check-code request in the same package. Both fields remain null until set, and the setters
 * accept any string, empty or null included.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityemailaddress;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedEmailSendCodeByEmailRequest
 */
public class UserCompletedEmailSendCodeByEmailRequest implements IApiRequest {
    private static final long serialVersionUID = -242373584986901542L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * emailAddress
     */
    private String emailAddress;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }
}
