/*
 * Names one client an account logged in with, and when it last did so. The succeeded-login
 * receiver fills it from each login and passes it to saveUsedAgent. It takes userId from the event
 * and the rest from the stored authentication log. The test sees a repeated agent kept as a single
 * record.
 */
package com.mirario.institute.cas.security.engine.log.vo.request;

import com.mirario.institute.cas.common.vo.request.IApiCreateRequest;
import java.util.Date;

/**
 * A client (user agent, browser fingerprint) an account logged in with, with the time of that login.
 */
public class AccountUsedAgentSaveRequest implements IApiCreateRequest {

	private static final long serialVersionUID = -1466337250874580916L;

	private String userId;

	private String username;

	/**
	 * In the test events, fingerprintId is fp- plus the agent string, so one agent maps to one
	 * fingerprint.
	 */
	private String fingerprintId;

	private String userAgent;

	/**
	 * Set to the login's authnTime, not to the time of the save.
	 */
	private Date lastUsedTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public String getFingerprintId() {
		return fingerprintId;
	}

	public void setFingerprintId(final String fingerprintId) {
		this.fingerprintId = fingerprintId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	public Date getLastUsedTime() {
		return lastUsedTime;
	}

	public void setLastUsedTime(final Date lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}
}
