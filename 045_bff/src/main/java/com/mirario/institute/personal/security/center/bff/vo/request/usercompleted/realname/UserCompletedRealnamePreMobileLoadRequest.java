/*
 * Holds a nonce and an identity number as plain strings. Neither is checked, so both read null
 * until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnamePreMobileLoadRequest implements IApiRequest {

    private static final long serialVersionUID = -6850419397977676626L;

    private String nonce;

    /**
     * The String form keeps leading zeros and letter characters intact. No length or format rule
     * is applied here.
     */
    private String identityNo;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getIdentityNo() {
        return this.identityNo;
    }

}
