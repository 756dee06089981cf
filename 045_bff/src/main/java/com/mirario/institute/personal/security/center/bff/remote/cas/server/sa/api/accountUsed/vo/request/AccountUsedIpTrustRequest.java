/*
 * Pairs a user and an IP with a trust flag in a mutable request bean whose three fields are set
 * and read only through accessors.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedIpTrustRequest implements IApiRequest {

	private static final long serialVersionUID = 1095433572364869629L;

	private String userId;
	private String ip;
	/**
	 * This is a primitive boolean, so a flag that is never set reads as false, never null.
	 */
	private boolean ipTrust;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean getIpTrust() {
		return ipTrust;
	}

	public void setIpTrust(boolean ipTrust) {
		this.ipTrust = ipTrust;
	}
}
