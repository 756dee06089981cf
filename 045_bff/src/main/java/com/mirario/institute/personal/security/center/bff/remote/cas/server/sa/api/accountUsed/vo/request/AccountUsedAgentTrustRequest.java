/*
 * Request body for setting whether one used agent of a user is trusted: userId and agentId pick
 * the entry and agentTrust gives the new value.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedAgentTrustRequest implements IApiRequest {

	private static final long serialVersionUID = 4647089259377626997L;

	private String userId;
	private String agentId;
	private boolean agentTrust;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	/**
	 * Primitive boolean, so a body built without setAgentTrust sends false.
	 */
	public boolean getAgentTrust() {
		return agentTrust;
	}

	public void setAgentTrust(boolean agentTrust) {
		this.agentTrust = agentTrust;
	}
}
