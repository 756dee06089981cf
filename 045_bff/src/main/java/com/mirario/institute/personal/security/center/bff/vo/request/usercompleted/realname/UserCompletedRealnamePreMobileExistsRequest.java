/*
 * Wraps a single nonce. The setter stores it as given and the getter returns it, reading null
 * until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnamePreMobileExistsRequest implements IApiRequest {

    private static final long serialVersionUID = 4943746282537445976L;

    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

}
