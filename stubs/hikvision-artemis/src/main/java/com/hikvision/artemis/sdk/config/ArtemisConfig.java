package com.hikvision.artemis.sdk.config;

/**
 * Stand-in for com.hikvision.artemis.sdk.config.ArtemisConfig (not served by any registry): the
 * gateway address (host[:port]) and the key pair that signs the calls.
 */
public class ArtemisConfig {

	private String host;

	private String appKey;

	private String appSecret;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
