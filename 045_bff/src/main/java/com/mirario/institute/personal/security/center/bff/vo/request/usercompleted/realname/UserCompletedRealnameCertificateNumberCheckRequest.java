/*
 * Carries a nonce together with an account name and an identity number, so the two can be checked
 * as a pair. This bean only stores them and checks neither.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnameCertificateNumberCheckRequest implements IApiRequest {

    private static final long serialVersionUID = 3707584837337430855L;

    private String nonce;

    private String accountName;

    /**
     * Kept as a String rather than a number, so leading zeros and any letter characters survive.
     * No format or length check happens here.
     */
    private String identityNo;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getIdentityNo() {
        return this.identityNo;
    }

}
