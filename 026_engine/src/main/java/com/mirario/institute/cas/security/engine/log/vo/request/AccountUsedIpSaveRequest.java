/*
 * Names one IP an account logged in from and when it last did; the succeeded-login receiver fills
 * it from each login and passes it to saveUsedIp, and the test sees one record per distinct IP, a
 * repeated IP adding none.
 */
package com.mirario.institute.cas.security.engine.log.vo.request;

import com.mirario.institute.cas.common.vo.request.IApiCreateRequest;
import java.util.Date;

/**
 * An IP an account logged in from, with the time of that login.
 */
public class AccountUsedIpSaveRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 8811524387616395247L;

	private String userId;

	private String username;

	private String ip;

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

	public String getIp() {
		return ip;
	}

	public void setIp(final String ip) {
		this.ip = ip;
	}

	public Date getLastUsedTime() {
		return lastUsedTime;
	}

	/**
	 * Given the login's authnTime, not the save time.
	 */
	public void setLastUsedTime(final Date lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}
}
