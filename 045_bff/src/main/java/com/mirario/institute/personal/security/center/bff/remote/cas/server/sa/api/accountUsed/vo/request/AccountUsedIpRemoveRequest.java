/*
 * Names one user and one IP as the two string fields of a removal request; nothing here checks
 * them, and both stay null until set.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedIpRemoveRequest implements IApiRequest {

	private static final long serialVersionUID = 6131942427052077908L;

	private String userId;
	private String ip;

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
}
