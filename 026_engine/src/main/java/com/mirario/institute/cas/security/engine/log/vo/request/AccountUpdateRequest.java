/*
 * A partial update of one account, found by id, whose only changed state is accountNonLocked; the
 * other members are plain getters and setters.
 */
package com.mirario.institute.cas.security.engine.log.vo.request;

import com.mirario.institute.cas.common.vo.request.IApiUpdateRequest;

/**
 * Changes of one account, named by its id: here whether it is not locked.
 */
public class AccountUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 5473013627000927542L;

	private String id;

	private String username;

	/**
	 * Inverted sense: false means locked, which is what the test reads back on an account after
	 * three failed logins.
	 */
	private Boolean accountNonLocked;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public Boolean getAccountNonLocked() {
		return accountNonLocked;
	}

	public void setAccountNonLocked(final Boolean accountNonLocked) {
		this.accountNonLocked = accountNonLocked;
	}
}
