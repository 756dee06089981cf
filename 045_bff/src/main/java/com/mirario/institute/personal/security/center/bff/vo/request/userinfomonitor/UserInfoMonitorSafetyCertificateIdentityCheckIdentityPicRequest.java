/*
 * Carries a nonce, a picture type and up to five picture strings as separate mutable fields. The
 * five slots are independent: nothing requires them to be filled in order, and any of them may
 * stay null. No field is validated or transformed, so each getter returns exactly what its setter
 * last received.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateIdentityCheckIdentityPicRequest implements IApiRequest {
  private static final long serialVersionUID = -4047949018755857919L;

  private String nonce;

  /**
   * A free-form string; nothing here ties it to how many of the five slots are set.
   */
  private String identityPicType;

  /**
   * Slots one to five are fixed fields rather than a list, so supporting a sixth picture means
   * adding another field and accessor pair.
   */
  private String identityPic1;

  private String identityPic2;

  private String identityPic3;

  private String identityPic4;

  private String identityPic5;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }

  public void setIdentityPicType(final String identityPicType) {
    this.identityPicType = identityPicType;
  }

  public String getIdentityPicType() {
    return this.identityPicType;
  }

  public void setIdentityPic1(final String identityPic1) {
    this.identityPic1 = identityPic1;
  }

  public String getIdentityPic1() {
    return this.identityPic1;
  }

  public void setIdentityPic2(final String identityPic2) {
    this.identityPic2 = identityPic2;
  }

  public String getIdentityPic2() {
    return this.identityPic2;
  }

  public void setIdentityPic3(final String identityPic3) {
    this.identityPic3 = identityPic3;
  }

  public String getIdentityPic3() {
    return this.identityPic3;
  }

  public void setIdentityPic4(final String identityPic4) {
    this.identityPic4 = identityPic4;
  }

  public String getIdentityPic4() {
    return this.identityPic4;
  }

  public void setIdentityPic5(final String identityPic5) {
    this.identityPic5 = identityPic5;
  }

  public String getIdentityPic5() {
    return this.identityPic5;
  }

}
