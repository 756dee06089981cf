/*
 * Holds a nonce and a federated code as two independent mutable strings, each read back exactly as
 * last set and null before that.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedWorkweixinBindRequest implements IApiRequest {
  private static final long serialVersionUID = -8413843133095124125L;

  private String nonce;

  /**
   * Kept as an opaque string; no format or length is enforced here.
   */
  private String federatedCode;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }

  public void setFederatedCode(final String federatedCode) {
    this.federatedCode = federatedCode;
  }

  public String getFederatedCode() {
    return this.federatedCode;
  }

}
