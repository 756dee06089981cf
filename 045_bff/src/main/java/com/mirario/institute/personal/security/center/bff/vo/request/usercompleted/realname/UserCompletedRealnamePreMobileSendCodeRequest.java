/*
 * Wraps a single nonce with no default. The getter returns exactly what the setter stored, or null
 * if it was never called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnamePreMobileSendCodeRequest implements IApiRequest {

    private static final long serialVersionUID = 2151442175345834585L;

    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

}
