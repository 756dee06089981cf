/*
 * Holds one authentication attempt as plain fields: the user name, client IP and its area, user
 * agent, authentication type and time, result, and failure reason. No logic links these fields.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class AuthenticationLog extends ABaseEntity {
	private static final long serialVersionUID = 5802960368902055893L;
	private String username;
	private String ip;
	private String ipArea;
	private String userAgent;
	private String authnType;
	private Date authnTime;
	/**
	 * The result is free text rather than a flag, so a success check must compare against whatever
	 * strings the writer stores.
	 */
	private String authnResult;
	private String authnFailReason;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIpArea() {
		return ipArea;
	}
	public void setIpArea(String ipArea) {
		this.ipArea = ipArea;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public String getAuthnType() {
		return authnType;
	}
	public void setAuthnType(String authnType) {
		this.authnType = authnType;
	}
	/**
	 * Hands out the stored Date itself, so a caller that mutates it alters the logged time.
	 */
	public Date getAuthnTime() {
		return authnTime;
	}
	public void setAuthnTime(Date authnTime) {
		this.authnTime = authnTime;
	}
	public String getAuthnResult() {
		return authnResult;
	}
	public void setAuthnResult(String authnResult) {
		this.authnResult = authnResult;
	}
	public String getAuthnFailReason() {
		return authnFailReason;
	}
	public void setAuthnFailReason(String authnFailReason) {
		this.authnFailReason = authnFailReason;
	}
}
