/*
 * Mutable request bean with an application id, a username, an expiry Date and two user ids, each
 * behind a plain getter and setter. Nothing here validates the values, links the two user ids to
 * each other or compares the date with the current time.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.service;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.Date;

public class ServiceAccessDelegationCreateRequest implements IApiRequest {

	private static final long serialVersionUID = 1425322979723209682L;

	private String applicationId;
	private String username;
	/**
	 * The setter keeps the caller's Date object and the getter hands back that same object, so
	 * mutating it later also changes this request.
	 */
	private Date expiredDate;
	private String accessUserId;
	private String delegateUserId;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getAccessUserId() {
		return accessUserId;
	}

	public void setAccessUserId(String accessUserId) {
		this.accessUserId = accessUserId;
	}

	public String getDelegateUserId() {
		return delegateUserId;
	}

	public void setDelegateUserId(String delegateUserId) {
		this.delegateUserId = delegateUserId;
	}
}
