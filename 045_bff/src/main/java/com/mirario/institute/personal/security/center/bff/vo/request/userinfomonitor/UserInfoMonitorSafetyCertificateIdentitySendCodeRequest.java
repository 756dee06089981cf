/*
 * Holds a nonce and a check type as two mutable strings exposed through plain accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateIdentitySendCodeRequest implements IApiRequest {
  private static final long serialVersionUID = -2007978453846878796L;

  private String nonce;

  /**
   * Kept as a free string rather than an enum, so any value, including null, is accepted.
   */
  private String checkType;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }

  public void setCheckType(final String checkType) {
    this.checkType = checkType;
  }

  public String getCheckType() {
    return this.checkType;
  }

}
