/*
 * Mutable body for a partial client update carrying a new name and IP whitelist; either one stays
 * null when not set, and this class does not check them.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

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
