/*
 * Request body for removing one used agent from a user, picked by userId and agentId, both null
 * until set; unlike the trust request it has no flag.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedAgentRemoveRequest implements IApiRequest {

	private static final long serialVersionUID = 4223254566265617143L;

	private String userId;
	private String agentId;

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
}
