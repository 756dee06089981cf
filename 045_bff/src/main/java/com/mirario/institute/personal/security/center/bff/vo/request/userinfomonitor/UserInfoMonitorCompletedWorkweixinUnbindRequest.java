/*
 * Carries only a nonce string through a plain setter and getter; the field is null until set and
 * is returned unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedWorkweixinUnbindRequest implements IApiRequest {
  private static final long serialVersionUID = -1970825379573439882L;

  private String nonce;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }
  
}
