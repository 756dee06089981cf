/*
 * Holds a nonce and a code as two mutable strings behind plain accessors, with no validation of
 * either value.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateIdentityCheckCodeByPreMobileRequest implements IApiRequest {
  private static final long serialVersionUID = -6833438525219784908L;

  private String nonce;

  /**
   * Stored as a string, so leading zeros in a numeric code are kept as given.
   */
  private String code;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }

  public void setCode(final String code) {
    this.code = code;
  }

  public String getCode() {
    return this.code;
  }

}
