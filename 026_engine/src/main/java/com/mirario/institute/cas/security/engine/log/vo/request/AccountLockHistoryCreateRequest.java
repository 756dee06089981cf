/*
 * A create request holding one account lock record: the account's userName, the window from
 * lockTime to unlockTime, the reason and the locked flag. It only holds values through getters and
 * setters, and nothing here checks that unlockTime follows lockTime or that any field is set.
 */
package com.mirario.institute.cas.security.engine.log.vo.request;

import com.mirario.institute.cas.common.vo.request.IApiCreateRequest;
import java.util.Date;

/**
 * Body of a new account lock: the account stays locked from lockTime until unlockTime.
 */
public class AccountLockHistoryCreateRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 3207615480193512214L;

	/**
	 * Spelled userName, unlike username in the other requests; the lock histories the test reads
	 * back are queried by userName too.
	 */
	private String userName;

	private Date lockTime;

	private Date unlockTime;

	private String lockReason;

	private Boolean locked;

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public Date getLockTime() {
		return lockTime;
	}

	public void setLockTime(final Date lockTime) {
		this.lockTime = lockTime;
	}

	public Date getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(final Date unlockTime) {
		this.unlockTime = unlockTime;
	}

	public String getLockReason() {
		return lockReason;
	}

	public void setLockReason(final String lockReason) {
		this.lockReason = lockReason;
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(final Boolean locked) {
		this.locked = locked;
	}
}
