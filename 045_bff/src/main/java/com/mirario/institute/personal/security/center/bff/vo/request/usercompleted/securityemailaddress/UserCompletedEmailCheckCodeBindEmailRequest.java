/*
 * Carries a nonce, a code and an email address as one IApiRequest object. Each field stays null
 * until its setter runs, and each setter stores the string exactly as given, with no trimming,
 * format check or null check. Any validation has to happen wherever the getters are read.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityemailaddress;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedEmailCheckCodeBindEmailRequest
 */
public class UserCompletedEmailCheckCodeBindEmailRequest implements IApiRequest {
    /**
     * While this value stays the same, Java serialization treats saved and loaded forms of the
     * class as one version.
     */
    private static final long serialVersionUID = 4344852179213695652L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * code
     */
    private String code;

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

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }
}
