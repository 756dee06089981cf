/*
 * Models a named login protocol ("cas" or "idtoken") together with an on/off flag. The shared
 * constants start enabled, and enable and disable change that flag in place.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity;

import java.io.Serializable;

public class Protocol implements Serializable {
	private static final long serialVersionUID = 264551440995842345L;

	/**
	 * Both constants are public, static and not final, and enable and disable change the shared
	 * object and return it, so a change made by one caller is seen by all others.
	 */
	public static Protocol CAS = new Protocol("cas");
    public static Protocol ID_TOKEN = new Protocol("idtoken");

    private String protocol;
    private boolean enable;

    /**
     * Private, so the two constants are the only instances; each one starts enabled.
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
