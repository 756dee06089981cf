/*
 * Holds only a nonce string behind a plain setter and getter; the value is stored as given and
 * stays null until the setter is called.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorCompletedRealnamePreMobileSendCodeRequest implements IApiRequest {
  private static final long serialVersionUID = 8980542255238320053L;

  private String nonce;

  public void setNonce(final String nonce) {
    this.nonce = nonce;
  }

  public String getNonce() {
    return this.nonce;
  }
  
}
