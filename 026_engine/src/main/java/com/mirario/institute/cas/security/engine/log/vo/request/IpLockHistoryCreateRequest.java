/*
 * A create request holding one IP lock record: the IP, the window from lockTime to unlockTime, the
 * reason and the locked flag, as plain getters and setters with no checks.
 */
package com.mirario.institute.cas.security.engine.log.vo.request;

import com.mirario.institute.cas.common.vo.request.IApiCreateRequest;
import java.util.Date;

/**
 * Body of a new IP lock: logins from the IP stay refused from lockTime until unlockTime.
 */
public class IpLockHistoryCreateRequest implements IApiCreateRequest {

	private static final long serialVersionUID = -3858046931264935105L;

	/**
	 * The IP as text; the test looks lock histories up by this exact value.
	 */
	private String ip;

	private Date lockTime;

	private Date unlockTime;

	private String lockReason;

	/**
	 * Boxed, so unset is null; the lock history the test reads after rule 2 has it true.
	 */
	private Boolean locked;

	public String getIp() {
		return ip;
	}

	public void setIp(final String ip) {
		this.ip = ip;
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
