/*
 * Carries a nonce, a code and a flag saying whether the mobile number should also become the
 * secure mobile. It is a plain bean with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnamePreMobileCheckRequest implements IApiRequest {

    private static final long serialVersionUID = -4720549178489918696L;

    private String nonce;

    private String code;

    /**
     * 是否将手机号作为安全手机号
     */
    private Boolean useAsSecureMobile = false;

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

    /**
     * The field starts as false, but this setter takes a boxed Boolean. A caller can therefore
     * still set it to null, and the getter then returns null rather than false.
     */
    public void setUseAsSecureMobile(Boolean useAsSecureMobile) {
        this.useAsSecureMobile = useAsSecureMobile;
    }

    public Boolean getUseAsSecureMobile() {
        return this.useAsSecureMobile;
    }

}
