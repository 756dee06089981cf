/*
 * Carries a nonce, a picture type and up to five identity picture strings for a realname picture
 * check. Each slot has its own getter and setter. Nothing here ties the number of filled slots to
 * the type or requires any slot to be set, so unused slots simply stay null and the reader must
 * test each one.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.realname;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedRealnameIdentityPicCheckRequest implements IApiRequest {

    private static final long serialVersionUID = 6149842609911953427L;

    private String nonce;

    /**
     * A free-form string. This class enforces no set of allowed values and gives no default.
     */
    private String identityPicType;

    /**
     * There are five fixed slots rather than a list, so a sixth picture has nowhere to go. A
     * reader must call each of the five getters to find out which slots were filled.
     */
    private String identityPic1;

    private String identityPic2;

    private String identityPic3;

    private String identityPic4;

    private String identityPic5;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setIdentityPicType(String identityPicType) {
        this.identityPicType = identityPicType;
    }

    public String getIdentityPicType() {
        return this.identityPicType;
    }

    public void setIdentityPic1(String identityPic1) {
        this.identityPic1 = identityPic1;
    }

    public String getIdentityPic1() {
        return this.identityPic1;
    }

    public void setIdentityPic2(String identityPic2) {
        this.identityPic2 = identityPic2;
    }

    public String getIdentityPic2() {
        return this.identityPic2;
    }

    public void setIdentityPic3(String identityPic3) {
        this.identityPic3 = identityPic3;
    }

    public String getIdentityPic3() {
        return this.identityPic3;
    }

    public void setIdentityPic4(String identityPic4) {
        this.identityPic4 = identityPic4;
    }

    public String getIdentityPic4() {
        return this.identityPic4;
    }

    public void setIdentityPic5(String identityPic5) {
        this.identityPic5 = identityPic5;
    }

    public String getIdentityPic5() {
        return this.identityPic5;
    }

}
