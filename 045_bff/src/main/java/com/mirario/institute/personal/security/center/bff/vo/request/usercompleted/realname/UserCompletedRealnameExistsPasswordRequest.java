/*
 * Wraps only a nonce. Its getter returns whatever the setter last stored, and it reads null until
 * then.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnameExistsPasswordRequest implements IApiRequest {

    private static final long serialVersionUID = -1226347874196048399L;

    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

}
