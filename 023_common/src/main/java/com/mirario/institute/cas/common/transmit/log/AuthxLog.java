package com.mirario.institute.cas.common.transmit.log;

import java.io.Serializable;

/**
 * What the gateway tells about the request for the authx log: uid, whether this is the primary log,
 * the gateway, the client's ip and user agent.
 */
public class AuthxLog implements Serializable {

	private static final long serialVersionUID = 4830609074813304852L;

	private String uid;

	private Boolean primaryLog;

	private String gateway;

	private String ip;

	private String userAgent;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Boolean getPrimaryLog() {
		return primaryLog;
	}

	public void setPrimaryLog(Boolean primaryLog) {
		this.primaryLog = primaryLog;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
