/*
 * Holds the JSON body of a config query: an acknowledgement flag and a data section carrying the
 * config items. Its getters and setters let RestTemplate fill both fields.
 */
package com.mirario.institute.cas.site.config.remote.vo.response;

public class ConfigApiQueryResponse {

	private boolean acknowleged;
	private ConfigApiQueryResponseData data;

	public boolean isAcknowleged() {
		return acknowleged;
	}

	public void setAcknowleged(boolean acknowleged) {
		this.acknowleged = acknowleged;
	}

	public ConfigApiQueryResponseData getData() {
		return data;
	}

	public void setData(ConfigApiQueryResponseData data) {
		this.data = data;
	}
}
