/*
 * Holds one delegation record as a mutable bean built on ABaseEntity. Its five fields are each
 * read and written only through a plain getter and setter, with no validation, defaults or derived
 * values.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class ServiceAccessDelegation extends ABaseEntity {

	private static final long serialVersionUID = -2783620321995258527L;
	
	private String applicationId;
	
	private String username;
	
	/**
	 * Null until set. The setter keeps the caller's Date object itself rather than a copy, so
	 * later changes to that object show up here too.
	 */
	private Date expiredDate;
	
	private String accessUserId;
	
	private String delegateUserId;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(final Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getAccessUserId() {
		return accessUserId;
	}

	public void setAccessUserId(final String accessUserId) {
		this.accessUserId = accessUserId;
	}

	public String getDelegateUserId() {
		return delegateUserId;
	}

	public void setDelegateUserId(final String delegateUserId) {
		this.delegateUserId = delegateUserId;
	}
	
}
