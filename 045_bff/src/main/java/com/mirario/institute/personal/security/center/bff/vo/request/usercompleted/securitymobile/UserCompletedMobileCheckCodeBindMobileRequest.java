/*
 * Bundles a nonce, a code and a mobile number into one IApiRequest object. The mobile number is
 * kept as a String, so a leading zero or plus sign survives unchanged. Nothing here checks its
 * format, and every field stays null until its setter runs.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securitymobile;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

/**
 * UserCompletedMobileCheckCodeBindMobileRequest
 */
public class UserCompletedMobileCheckCodeBindMobileRequest implements IApiRequest {
    private static final long serialVersionUID = -5115245628224207357L;
    

    /**
     * 随机数
     */
    private String nonce;

    /**
     * 验证码
     */
    private String code;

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

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }
}
