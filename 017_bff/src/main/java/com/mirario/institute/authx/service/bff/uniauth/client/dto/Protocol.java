/*
 * Serializable request body naming a login protocol with an on/off flag, built from the shared CAS
 * and ID_TOKEN instances and toggled through chained enable/disable calls.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.dto;

import java.io.Serializable;

public class Protocol implements Serializable {

    private static final long serialVersionUID = 6023050233152940559L;

    /**
     * Shared mutable instances: calling disable() on CAS changes it for every later user of CAS.
     */
    public static Protocol CAS = new Protocol("cas");
    public static Protocol ID_TOKEN = new Protocol("idtoken");

    private String protocol;
    private boolean enable;

    /**
     * Private, so only these two constants ever exist; enable starts true.
     */
    private Protocol(String protocol) {
        this.protocol = protocol;
        this.enable = true;
    }

    public Protocol enable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Protocol enable() {
        this.enable = true;
        return this;
    }

    public Protocol disable() {
        this.enable = false;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
