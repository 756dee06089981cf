/*
 * Holds a nonce and an identity number as mutable string fields that are set and read through
 * plain accessors, with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnamePreMobileLoadRequest implements IApiRequest {
  private static final long serialVersionUID = 3012081742423514152L;

  private String nonce;

  /**
   * Stored exactly as set, so a null or empty value passes through unchanged.
   */
  private String identityNo;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }

  public void setIdentityNo(final String identityNo) {
    this.identityNo = identityNo;
  }

  public String getIdentityNo() {
    return this.identityNo;
  }
  
}
