/*
 * Request bean holding the userId and agentId sent by the agent-remove call. Both are plain
 * Strings, unchecked here and null when not set.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountUsed;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountUsedAgentRemoveRequest implements IApiRequest {

	private static final long serialVersionUID = 8527576763927391776L;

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
