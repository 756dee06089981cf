/*
 * Wraps a single nonce string in a request bean. The value is stored and returned unchanged, and
 * null is allowed.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedStatusUpdateRequest implements IApiRequest {

    private static final long serialVersionUID = 7304561482099581042L;

    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

}
