/*
 * Holds the input for creating a delegation of service access: an application id, a username, an
 * expiry date, and the ids of the accessing user and the delegate user. Every field starts null
 * and is filled only through the setters, and nothing is validated here.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;

/**
 * ServiceAccessDelegationCreateRequest
 *
 */
public class ServiceAccessDelegationCreateRequest implements IApiRequest {

	private static final long serialVersionUID = 4909331984535274039L;

	private String applicationId;
	private String username;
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

	/**
	 * Keeps the caller's Date object itself, so changing that Date afterwards also changes this
	 * request, and the getter hands out the same object.
	 */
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
