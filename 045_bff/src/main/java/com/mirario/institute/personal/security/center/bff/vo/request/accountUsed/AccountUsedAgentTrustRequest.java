/*
 * Request bean carrying userId, agentId and the agentTrust flag for one agent record.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountUsed;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedAgentTrustRequest implements IApiRequest {

	private static final long serialVersionUID = 7623636142092610578L;

	private String userId;
	private String agentId;
	/**
	 * A primitive boolean, so an unset flag reads as false. Its getter uses the get prefix rather
	 * than is.
	 */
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

	public boolean getAgentTrust() {
		return agentTrust;
	}

	public void setAgentTrust(boolean agentTrust) {
		this.agentTrust = agentTrust;
	}
}
