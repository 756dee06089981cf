/*
 * Serializable bean carrying one request's audit details: a uid, a primary-log flag, the gateway
 * source, the client IP and the user agent. The gateway pre-filter builds one, turns it into JSON
 * and sends it in a header. The receiving servlet filter rebuilds it from the parsed JSON and
 * stores it in AuthxLogContext.
 */
package com.mirario.institute.base.transmit.log;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class AuthxLog implements Serializable {

	private static final long serialVersionUID = 5307905889545295330L;
	
	@ApiModelProperty(value = "uid")
	private String uid;
	
	/**
	 * The gateway pre-filter sets this to true. It is null when decoded JSON lacks the key.
	 */
	@ApiModelProperty(value = "主日志")
    private Boolean primaryLog;
	
    @ApiModelProperty(value = "网关来源")
    private String gateway;
    
    /**
     * Fastjson names this property "ip" from getIp, and the receiving filter reads that key.
     */
    @ApiModelProperty(value = "ip")
    private String Ip;
    
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;
    
    
	/**
	 * No no-arg constructor is declared, so the receiving filter builds instances here from values
	 * it reads off a parsed JSONObject.
	 */
	public AuthxLog(final String uid, final Boolean primaryLog, final String gateway, final String Ip, final String userAgent) {
		this.uid = uid;
		this.primaryLog = primaryLog;
		this.gateway = gateway;
		this.Ip = Ip;
		this.userAgent = userAgent;
	}
	
	public void setUid(final String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return this.uid;
	}
	
	public void setPrimaryLog(final Boolean primaryLog) {
		this.primaryLog = primaryLog;
	}

	public Boolean getPrimaryLog() {
		return this.primaryLog;
	}
	
	public void setGateway(final String gateway) {
		this.gateway = gateway;
	}

	public String getGateway() {
		return this.gateway;
	}
	
	public void setIp(final String Ip) {
		this.Ip = Ip;
	}

	public String getIp() {
		return this.Ip;
	}
	
	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return this.userAgent;
	}
	
}
