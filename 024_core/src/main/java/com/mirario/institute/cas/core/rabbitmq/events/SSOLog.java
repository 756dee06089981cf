/*
 * Serializable holder that bundles a login record, a logout record and an expiry record into one
 * object, and any of the three may be null. Callers fill it through a constructor or the setters,
 * and toString prints all three through their own toString.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;

public class SSOLog implements Serializable {
	/**
	 * Changing this number makes previously serialized SSOLog data fail to deserialize.
	 */
	private static final long serialVersionUID = 7934676674525733725L;

	public SSOLog() {

	}

	/**
	 * Leaves ssoExpired null; the three-argument constructor below chains here and then sets it.
	 */
	public SSOLog(SSOLogined ssoLogined, SSOLogouted ssoLogouted) {
		this.ssoLogined = ssoLogined;
		this.ssoLogouted = ssoLogouted;
	}

	public SSOLog(SSOLogined ssoLogined, SSOLogouted ssoLogouted, SSOExpired ssoExpired) {
		this(ssoLogined, ssoLogouted);
		this.ssoExpired = ssoExpired;
	}

	private SSOLogined ssoLogined;

	private SSOLogouted ssoLogouted;

	private SSOExpired ssoExpired;

	@Override
	public String toString() {
		return "SSOLog(ssoLogined=" + this.getSsoLogined() + ", ssoLogouted=" + this.getSsoLogouted() + ", ssoExpired=" + this.getSsoExpired() + ")";
	}

	public SSOLogined getSsoLogined() {
		return this.ssoLogined;
	}

	public void setSsoLogined(SSOLogined ssoLogined) {
		this.ssoLogined = ssoLogined;
	}

	public SSOLogouted getSsoLogouted() {
		return this.ssoLogouted;
	}

	public void setSsoLogouted(SSOLogouted ssoLogouted) {
		this.ssoLogouted = ssoLogouted;
	}

	public SSOExpired getSsoExpired() {
		return this.ssoExpired;
	}

	public void setSsoExpired(SSOExpired ssoExpired) {
		this.ssoExpired = ssoExpired;
	}
}
