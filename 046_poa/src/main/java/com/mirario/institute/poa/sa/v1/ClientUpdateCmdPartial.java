package com.mirario.institute.poa.sa.v1;

/**
 * Body of a client update: a blank clientName keeps the name, a null ipWhiteList keeps the
 * whitelist.
 */
public class ClientUpdateCmdPartial {

  private String clientName;
  private String ipWhiteList;

  public String getClientName() {
    return clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public String getIpWhiteList() {
    return ipWhiteList;
  }

  public void setIpWhiteList(String ipWhiteList) {
    this.ipWhiteList = ipWhiteList;
  }
}
