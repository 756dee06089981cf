/*
 * Bundles a nonce and a mobile number into one IApiRequest object; it is the mobile counterpart of
 * the email send-code request. Setters store values exactly as passed and getters return them
 * unchanged. Any field never set reads back as null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securitymobile;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedMobileSendCodeByMobileRequest
 */
public class UserCompletedMobileSendCodeByMobileRequest implements IApiRequest {
    private static final long serialVersionUID = 5683711797354317359L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * mobile
     */
    private String mobile;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }
}
