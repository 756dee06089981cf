/*
 * Envelope for the remote load reply: an acknowledgement flag, a numeric code and the strategy in
 * data. The service reads only data; acknowleged must keep this spelling because property binding
 * matches it by name.
 */
package com.mirario.institute.cas.site.securityStrategy.remote.vo.response;

public class SecurityStrategyApiLoadResponse {
	private boolean acknowleged;
	private int code;
	private SecurityStrategyApiLoadResponseData data;

	public boolean isAcknowleged() {
		return acknowleged;
	}

	public void setAcknowleged(boolean acknowleged) {
		this.acknowleged = acknowleged;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SecurityStrategyApiLoadResponseData getData() {
		return data;
	}

	public void setData(SecurityStrategyApiLoadResponseData data) {
		this.data = data;
	}

}
