package com.mirario.institute.poa.domain.client;

/**
 * A backup of all clients: its timestamp (yyyy-MM-dd HH:mm:ss) is the key, data the JSON dump.
 */
public class ClientBackup {

	private final String timestamp;
	private final String remark;
	private final String data;

	public ClientBackup(String timestamp, String remark, String data) {
		this.timestamp = timestamp;
		this.remark = remark;
		this.data = data;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getRemark() {
		return remark;
	}

	public String getData() {
		return data;
	}
}
