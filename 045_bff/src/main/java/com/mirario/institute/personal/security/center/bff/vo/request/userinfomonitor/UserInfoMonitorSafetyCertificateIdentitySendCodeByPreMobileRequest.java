/*
 * Carries only a nonce string; the setter stores the value as given and the getter returns it, or
 * null if it was never set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateIdentitySendCodeByPreMobileRequest implements IApiRequest {
  private static final long serialVersionUID = 6685603260660319626L;

  private String nonce;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }
  
}
