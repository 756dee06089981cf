/*
 * Carries a single nonce string through a plain setter and getter, with no validation; it reads
 * null until set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnameRequest implements IApiRequest {
  private static final long serialVersionUID = 554459076678783963L;

  private String nonce;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }
  
}
